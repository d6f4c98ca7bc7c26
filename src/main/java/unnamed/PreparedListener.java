/*
 * Prepared callback for the preview's VideoView that clears the loading views and starts playback
 * once the media is ready.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Preview_Set_Activity;

/**
 * Once the preview's video is ready, hides the progress bar and the thumb and starts playback.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final Video_Preview_Set_Activity activity;

    public PreparedListener(Video_Preview_Set_Activity activity) {
        this.activity = activity;
    }

    /**
     * The MediaPlayer argument is never read, so calling this with null works.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.progressBar.setVisibility(View.GONE);
        activity.thumbView.setVisibility(View.GONE);
        activity.videoView.start();
    }
}
