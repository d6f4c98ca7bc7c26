/*
 * Click handler for one row of a VideoListAdapter. It resets the preview's static mode flags and
 * opens the preview with the row's stored path.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Preview_Set_Activity;

/**
 * Previews a bundled or asset row. The preview plays the row's path from the "OffLineUri" extra.
 */
public class OfflineVideoClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public OfflineVideoClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // These are static fields on the preview class, not extras, so they are set before the
        // start and keep their values until something changes them.
        Video_Preview_Set_Activity.sourceMode = 0;
        Video_Preview_Set_Activity.isVideoSource = false;
        Intent intent = new Intent(adapter.activity, Video_Preview_Set_Activity.class);
        intent.putExtra("OffLineUri", adapter.videoList.get(position).path);
        adapter.activity.startActivity(intent);
    }
}
