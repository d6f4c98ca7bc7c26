/*
 * Repeats the preview: when the media player reports that the video is finished, it starts the
 * activity's videoView again.
 */
package unnamed;

import android.media.MediaPlayer;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Preview_Set_Activity;

public class VideoPreviewCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * The activity is held so the callback can reach its videoView field when playback finishes.
     */
    public final Video_Preview_Set_Activity activity;


    public VideoPreviewCompletionListener(Video_Preview_Set_Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Restart playback when the video ends.
        activity.videoView.start();

    }
}
