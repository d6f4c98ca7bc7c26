/*
 * Click handler for one server row that switches the preview to server mode and hands it the
 * title, a streaming URL and the thumb URL as extras. The captured fields are fixed when the
 * handler is built, so the row's values at that moment are used.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Preview_Set_Activity;

/**
 * Previews a server row, streamed from the stored "url" base. The thumb URL goes along so that
 * "videoThumb" matches this row once the video is saved.
 */
public class OnlineVideoClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final String baseName;
    public final String videoFileName;
    public final String thumbUrl;

    public OnlineVideoClickListener(VideoListAdapter adapter, String baseName, String videoFileName, String thumbUrl) {
        this.adapter = adapter;
        this.baseName = baseName;
        this.videoFileName = videoFileName;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public void onClick(View view) {
        Video_Preview_Set_Activity.sourceMode = 1;
        Intent intent = new Intent(adapter.activity, Video_Preview_Set_Activity.class);
        intent.putExtra("title", baseName);
        // Only spaces are encoded: "my clip.mp4" gives baseUrl + "/video/my%20clip.mp4", and other
        // reserved characters pass through unchanged.
        intent.putExtra("path", adapter.baseUrl + "/video/" + videoFileName.replace(" ", "%20"));
        intent.putExtra("thumb", thumbUrl);
        adapter.activity.startActivity(intent);
    }
}
