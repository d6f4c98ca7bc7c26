/*
 * Robolectric tests for the call-screen preview. Helpers start it in local or server mode the same
 * way the list's click handlers do, grant or withhold the overlay, notification-listener and
 * runtime permissions, and pick an option from the Set dialog. Each test then checks one area:
 * playback and call-screen views, vibration and flash, or what the chosen option stores. Stores
 * covered are the shared preferences, the "VideoSave" file and DownloadManager, along with which
 * screen the preview opens next.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Main_Activity;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Preview_Set_Activity;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Contact.Video_Contact_List;
import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppPrefs;

/** The call screen preview and its Set choices. */
@RunWith(RobolectricTestRunner.class)
public class PreviewSetTest {
    /**
     * Server base for the extras. Every expected server string below is built from it.
     */
    private static final String URL = "http://localhost:9";
    private AppPrefs prefs;
    private String raw;

    @Before
    public void setUp() {
        prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        // android.resource URI of the bundled raw video. Local mode plays it and saves this exact
        // string.
        raw = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.video1;
    }

    private Video_Preview_Set_Activity startLocal() {
        // Same static flags and extra as OfflineVideoClickListener sets, set before the build so
        // the new activity starts with them.
        Video_Preview_Set_Activity.sourceMode = 0;
        Video_Preview_Set_Activity.isVideoSource = false;
        return start(new Intent().putExtra("OffLineUri", raw));
    }

    private Video_Preview_Set_Activity startServer() {
        Video_Preview_Set_Activity.sourceMode = 1;
        // The expected download name later is clip.mp4, after the title extra, not clip_hd.mp4
        // from the path.
        return start(new Intent().putExtra("title", "clip").putExtra("path", URL + "/video/clip_hd.mp4")
                .putExtra("thumb", URL + "/thum/clip.jpg"));
    }

    private static Video_Preview_Set_Activity start(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), Video_Preview_Set_Activity.class);
        Video_Preview_Set_Activity activity = Robolectric.buildActivity(Video_Preview_Set_Activity.class, intent).setup().get();
        // Runs work the activity posted to the main thread during start-up before the test looks
        // at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Grants the overlay, notification-listener access and the runtime permissions, as asked. */
    private static void grant(Video_Preview_Set_Activity activity, boolean overlay, boolean listener, boolean permissions) {
        ShadowSettings.setCanDrawOverlays(overlay);
        // Listing a component of this package grants listener access, and the empty string lists
        // none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                listener ? RuntimeEnvironment.getApplication().getPackageName() + "/.Listener" : "");
        if (permissions) {
            // Only the permissions the activity itself lists in requiredPermissions are granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(activity.requiredPermissions);
        }
    }

    private static void choose(Video_Preview_Set_Activity activity, int choice) {
        activity.findViewById(R.id.btnSetForAll).performClick();
        // The Set button opens a dialog, and the choice is a view id inside the newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForImage(ImageView view) throws InterruptedException {
        // Image loads finish off the main thread, so this polls up to 100 times at 20 ms, about
        // two seconds in all, idling the looper to deliver results.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    private static void assertLeftToMain(Video_Preview_Set_Activity activity) {
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Main_Activity.class.getName(), main.getComponent().getClassName());
        // After a successful save the preview finishes and returns to the launcher with
        // FLAG_ACTIVITY_CLEAR_TOP, which drops the screens above it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void playsLoopsShowsCallScreenAndTogglesControls() throws InterruptedException {
        Video_Preview_Set_Activity activity = startLocal();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(raw, video.getVideoPath());
        // The spinner shows until the prepared callback runs.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Null works because PreparedListener never reads the player.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        activity.videoView.stopPlayback();
        // After playback stops, the completion listener starts it again, which keeps the clip
        // looping.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // The background, accept and decline images all load asynchronously, so each one is waited
        // for.
        waitForImage(activity.themeBackground);
        waitForImage(activity.acceptView);
        waitForImage(activity.declineView);
        assertNotNull(activity.bounceAnimation);
        // The caller-name text uses the activity's own typeface, and the bounce animation has been
        // created.
        assertEquals(activity.typeface, activity.nameText.getTypeface());

        // Each tap on the video toggles the back and Set controls between hidden and shown.
        activity.videoLayout.performClick();
        assertEquals(View.GONE, activity.backLayout.getVisibility());
        assertEquals(View.GONE, activity.setForAllButton.getVisibility());
        activity.videoLayout.performClick();
        assertEquals(View.VISIBLE, activity.backLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.setForAllButton.getVisibility());

        activity.backLayout.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedFileBackgroundIsDecodedDirectly() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4 by 4 PNG is enough to give a non-null drawable.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // defaultCheck true marks bgThemePath as a plain file to decode directly, unlike the asset
        // URIs that ThemeItemClickListener saves with false.
        prefs.editor.putString("bgThemePath", file.getAbsolutePath()).putBoolean("defaultCheck", true).commit();
        assertNotNull(startLocal().themeBackground.getDrawable());
    }

    @Test
    public void vibratesAndFlashesWhileShownAndStopsOnPause() {
        prefs.editor.putBoolean("vibrate", true).putBoolean("flash", true).commit();
        Video_Preview_Set_Activity activity = startLocal();
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(Arrays.equals(activity.vibratePattern, shadowOf(vibrator).getPattern()));
        // Repeat index 0 restarts the pattern from its start, so vibration continues until
        // cancelled.
        assertEquals(0, shadowOf(vibrator).getRepeat());

        Camera camera = activity.camera;
        assertTrue(activity.flashOn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        // The torch toggles every 300 ms: on at the start, off after 300, and on again after 600.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(activity.flashOn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.flashOn);

        activity.onPause();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(shadowOf(camera).isReleased());
        // Two more periods stay OFF, which shows the toggling stopped along with the camera
        // release.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        }

        // Resuming opens a new camera that is not released and restarts the torch toggling.
        activity.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.flashOn);
        assertFalse(shadowOf(activity.camera).isReleased());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
    }

    @Test
    public void allContactsAsksForEachMissingPieceAndSavesNothing() {
        Video_Preview_Set_Activity activity = startLocal();
        grant(activity, false, false, false);
        // With nothing granted, All contacts requests the runtime permissions and opens both
        // settings screens.
        choose(activity, R.id.loutAllContacts);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(activity.permRequestCode, shadow.getLastRequestedPermission().requestCode);
        // The first started intent is discarded unchecked. The next two are the settings screens,
        // in this order.
        shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadow.getNextStartedActivity().getAction());
        // The for-all flag is stored even though no video is saved.
        assertTrue(prefs.preferences.getBoolean("checkAllConService", false));
        assertNull(prefs.preferences.getString("coloruri", null));

        grant(activity, true, false, true);
        // Clears the earlier starts so only this round's intents are checked.
        shadow.clearNextStartedActivities();
        choose(activity, R.id.loutAllContacts);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadow.getNextStartedActivity().getAction());
        // With overlay and permissions granted, only the listener screen opens.
        assertNull(shadow.getNextStartedActivity());
        assertNull(prefs.preferences.getString("coloruri", null));
    }

    @Test
    public void allContactsSavesBundledVideoWithItsOwnThumb() {
        Video_Preview_Set_Activity activity = startLocal();
        grant(activity, true, true, true);
        choose(activity, R.id.loutAllContacts);
        // A bundled video is its own thumb, so the video list later marks this row through
        // videoThumb.
        assertEquals(raw, prefs.preferences.getString("videoThumb", null));
        assertEquals(raw, prefs.preferences.getString("coloruri", null));
        // Local saves set isColor true and alvideo false. Server saves, checked below, store the
        // opposite pair.
        assertTrue(prefs.preferences.getBoolean("isColor", false));
        assertFalse(prefs.preferences.getBoolean("alvideo", true));
        assertEquals("Video is set Successfully", ShadowToast.getTextOfLatestToast());
        assertLeftToMain(activity);
    }

    @Test
    public void serverVideoIsQueuedForDownloadAndSavedWithServerThumb() {
        Video_Preview_Set_Activity activity = startServer();
        grant(activity, true, true, true);
        choose(activity, R.id.loutAllContacts);
        DownloadManager downloads = activity.getSystemService(DownloadManager.class);
        // Exactly one request is queued for the server clip.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        File expected = new File(Environment.getExternalStorageDirectory(), ".Video Ringtone/clip.mp4");
        // The destination is the hidden app folder on external storage plus the title-derived
        // name.
        assertEquals(Uri.fromFile(expected), shadowOf(shadowOf(downloads).getRequest(0)).getDestination());
        // videouri is stored when the download is queued, not when it finishes.
        assertEquals(expected.getAbsolutePath(), prefs.preferences.getString("videouri", null));
        assertEquals(URL + "/thum/clip.jpg", prefs.preferences.getString("videoThumb", null));
        assertTrue(prefs.preferences.getBoolean("alvideo", false));
        assertFalse(prefs.preferences.getBoolean("isColor", true));
        assertLeftToMain(activity);
    }

    @Test
    public void downloadedServerVideoIsReusedWithoutDownload() throws Exception {
        // A file already at the download target makes the preview play it and skip any new
        // download.
        File local = new File(Environment.getExternalStorageDirectory(), ".Video Ringtone/clip.mp4");
        local.getParentFile().mkdirs();
        assertTrue(local.createNewFile());
        Video_Preview_Set_Activity activity = startServer();
        assertEquals(local.getAbsolutePath(), shadowOf(activity.videoView).getVideoPath());
        grant(activity, true, true, true);
        choose(activity, R.id.loutAllContacts);
        // Zero requests confirms that the existing file was reused.
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
        assertEquals(local.getAbsolutePath(), prefs.preferences.getString("videouri", null));
    }

    @Test
    public void offlineServerVideoOffersRetry() {
        Video_Preview_Set_Activity activity = startServer();
        grant(activity, true, true, true);
        // With no active network, the save stops before anything is queued.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        choose(activity, R.id.loutAllContacts);
        assertTrue(activity.snackbar.isShownOrQueued());
        // The material Snackbar's first child is its content layout, which holds the action
        // button.
        SnackbarContentLayout content = (SnackbarContentLayout) ((ViewGroup) activity.snackbar.getView()).getChildAt(0);
        assertEquals("Retry", content.getActionView().getText().toString());
        assertEquals(Color.RED, content.getActionView().getCurrentTextColor());
        assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
    }

    @Test
    public void individualMapsPickedNumbersOrSavesForAll() {
        Video_Preview_Set_Activity activity = startLocal();
        grant(activity, true, true, true);
        choose(activity, R.id.loutAnIndividual);
        // The contact picker is opened for a result and receives the video URI as SetVideoURI.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Video_Contact_List.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(raw, picker.intent.getStringExtra("SetVideoURI"));

        Intent picked = new Intent().putExtra("CheckAllSelect", false)
                .putExtra("Data_V", new ArrayList<>(Arrays.asList("5551", "5552")));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Per-contact choices go to the separate "VideoSave" file, keyed by phone number with the
        // video URI as the value.
        SharedPreferences saved = activity.getSharedPreferences("VideoSave", Activity.MODE_PRIVATE);
        assertEquals(raw, saved.getString("5551", null));
        assertEquals(raw, saved.getString("5552", null));
        // Global keys stay untouched when only some contacts are chosen.
        assertNull(prefs.preferences.getString("coloruri", null));
        assertLeftToMain(activity);

        // Delivered again to the same activity, CheckAllSelect true clears every per-contact entry
        // and saves the video for everyone instead.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("CheckAllSelect", true));
        assertTrue(saved.getAll().isEmpty());
        assertEquals(raw, prefs.preferences.getString("coloruri", null));
        assertTrue(prefs.preferences.getBoolean("checkAllConService", false));
    }

    @Test
    public void acceptAndDeclineLeaveThePreview() {
        Video_Preview_Set_Activity activity = startLocal();
        // Accept and decline both finish the preview through onBackPressed.
        activity.acceptView.performClick();
        assertTrue(activity.isFinishing());
        activity = startLocal();
        activity.declineView.performClick();
        assertTrue(activity.isFinishing());
    }
}
