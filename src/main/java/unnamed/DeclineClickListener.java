/*
 * Decline-button click handler tied to one preview activity, mirroring the accept handler.
 */
package unnamed;

import android.view.View;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Preview_Set_Activity;

/**
 * The preview's decline button: it leaves the preview as back does.
 */
public class DeclineClickListener implements View.OnClickListener {
    public final Video_Preview_Set_Activity activity;

    public DeclineClickListener(Video_Preview_Set_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Same exit as the back key, so changing back handling changes decline too.
        activity.onBackPressed();
    }
}
