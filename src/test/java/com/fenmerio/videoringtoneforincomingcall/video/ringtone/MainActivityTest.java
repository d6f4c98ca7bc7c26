/*
 * Robolectric test of the launcher. One run checks the first-run thumb default, that each button
 * starts the expected screen, and that each switch writes its key.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Main_Activity;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Theme_Activity;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_VideoTheme_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppPrefs;

/** The launcher opens both screens and stores the two switches. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenScreensAndSwitchesWritePrefs() {
        Video_Main_Activity activity = Robolectric.buildActivity(Video_Main_Activity.class).setup().get();
        // A separate AppPrefs opens the same preferences file, so it sees what the activity
        // committed.
        AppPrefs prefs = new AppPrefs(activity);
        assertEquals("file:///android_asset/image/none_image.png", prefs.preferences.getString("videoThumb", null));

        activity.findViewById(R.id.btnVideo).performClick();
        // getNextStartedActivity removes intents from the queue in start order, so each assert
        // sees its own button's intent.
        assertEquals(Video_VideoTheme_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnTheme).performClick();
        assertEquals(Video_Theme_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Both boxes start unticked from the false default, so one click each stores true.
        activity.findViewById(R.id.cbVibrate).performClick();
        activity.findViewById(R.id.cbFlash).performClick();
        assertTrue(prefs.preferences.getBoolean("vibrate", false));
        assertTrue(prefs.preferences.getBoolean("flash", false));
    }
}
