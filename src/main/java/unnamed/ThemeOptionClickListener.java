/*
 * Click handler that asks the system image picker for one image on behalf of the background
 * screen.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Theme_Activity;

/**
 * Opens the gallery to pick an own background image. The result comes back with request code 20.
 */
public class ThemeOptionClickListener implements View.OnClickListener {
    public final Video_Theme_Activity activity;

    public ThemeOptionClickListener(Video_Theme_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked item comes back as a content URI in the result's data. The screen must match
        // code 20 to handle it.
        activity.startActivityForResult(intent, 20);
    }
}
