/*
 * Click handler that asks the system video picker for one video on behalf of the video list
 * screen.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_VideoTheme_Activity;

/**
 * Opens the gallery to pick an own video. The result comes back with request code 22.
 */
public class VideoOptionClickListener implements View.OnClickListener {
    public final Video_VideoTheme_Activity activity;

    public VideoOptionClickListener(Video_VideoTheme_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The pick returns a content URI in the result's data, which the screen handles under code
        // 22.
        activity.startActivityForResult(intent, 22);
    }
}
