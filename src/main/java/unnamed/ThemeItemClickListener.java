/*
 * Row-tap handler that turns a list position into an asset URI and stores it in the background
 * screen's own prefs.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Theme_Activity;

/**
 * Saves the tapped bundled background as the call screen's background and closes the screen.
 */
public class ThemeItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    public final Video_Theme_Activity activity;

    public ThemeItemClickListener(Video_Theme_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // defaultCheck false makes the preview load the asset URI through the image loader.
        activity.prefs.editor.putString("bgThemePath", "file:///android_asset/" + activity.themePaths.get(position));
        activity.prefs.editor.putBoolean("defaultCheck", false);
        // commit writes synchronously, so the values are stored before the screen closes.
        activity.prefs.editor.commit();
        // The result is set before finish, and finish is when it is delivered to the caller.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
