/*
 * Checks the video list screen: rows built from local entries plus the names in the stored server
 * list, the marking of the saved selection, the three ways into the preview, and the reload after
 * a connectivity broadcast. setUp stores the preferences the activity reads on creation, so any
 * change to them must come before open(). paths() flattens the adapter's items into
 * sourceType:path strings for compact comparison.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Preview_Set_Activity;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_VideoTheme_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.VideoItem;

/** The video list's rows, the three ways into the preview, and the network reload. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private static final String URL = "http://localhost:9";
    private AppPrefs prefs;

    @Before
    public void setUp() {
        prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the values are in place before any activity is created.
        // The list is a JSON array of file names, and videoThumb names the second one as selected.
        prefs.editor.putString("url", URL);
        prefs.editor.putString("list", "[\"clip one.jpg\", \"two.jpg\"]");
        prefs.editor.putString("videoThumb", URL + "/thum/two.jpg");
        prefs.editor.commit();
    }

    private Video_VideoTheme_Activity open() {
        Video_VideoTheme_Activity activity = Robolectric.buildActivity(Video_VideoTheme_Activity.class).setup().get();
        // Lets posted work run so the rows are bound and findViewHolderForAdapterPosition can find
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> paths(Video_VideoTheme_Activity activity) {
        List<String> paths = new ArrayList<>();
        for (VideoItem item : activity.adapter.videoList) {
            paths.add(item.sourceType + ":" + item.path);
        }
        return paths;
    }

    private static View row(Video_VideoTheme_Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rcvvid);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent clickCard(Video_VideoTheme_Activity activity, int position) {
        // Clicks the relvid card inside the row rather than the row itself. The click must start
        // the preview activity, which is checked by class name.
        row(activity, position).findViewById(R.id.relvid).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Video_Preview_Set_Activity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void listsNoneRawAssetAndServerRowsAndMarksTheSelectedOne() {
        Video_VideoTheme_Activity activity = open();
        String raw = "0:android.resource://" + activity.getPackageName() + "/" + R.raw.video1;
        // Four local rows with sourceType 0 come first: the none image, the bundled raw video and
        // two asset thumbs. Then comes one sourceType 1 row per name in the stored list, in list
        // order.
        assertEquals(List.of("0:file:///android_asset/image/none_image.png", raw, "0:thumb/video_a.png",
                "0:thumb/video_b.png", "1:clip one.jpg", "1:two.jpg"), paths(activity));
        // Row 5 is two.jpg, and URL + /thum/two.jpg equals the stored videoThumb. Row 0 does not
        // match.
        assertEquals(View.VISIBLE, row(activity, 5).findViewById(R.id.loutSelected).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.loutSelected).getVisibility());
    }

    @Test
    public void unsetSelectionMarksNoRow() {
        prefs.editor.remove("videoThumb").commit();
        Video_VideoTheme_Activity activity = open();
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.loutSelected).getVisibility());
        assertEquals(View.GONE, row(activity, 5).findViewById(R.id.loutSelected).getVisibility());
    }

    @Test
    public void bundledRowOpensPreviewInModeZero() {
        Video_VideoTheme_Activity activity = open();
        Intent started = clickCard(activity, 1);
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.video1, started.getStringExtra("OffLineUri"));
        // The list passes the chosen mode through static fields on the preview class, not through
        // the intent.
        assertEquals(0, Video_Preview_Set_Activity.sourceMode);
        assertEquals(false, Video_Preview_Set_Activity.isVideoSource);
    }

    @Test
    public void serverRowOpensPreviewInModeOneWithPathAndThumb() {
        Intent started = clickCard(open(), 4);
        assertEquals(1, Video_Preview_Set_Activity.sourceMode);
        // The title is the name without .jpg. The path and thumb join the base url with /video/
        // and /thum/ and encode the space as %20, and the path swaps .jpg for .mp4.
        assertEquals("clip one", started.getStringExtra("title"));
        assertEquals(URL + "/video/clip%20one.mp4", started.getStringExtra("path"));
        assertEquals(URL + "/thum/clip%20one.jpg", started.getStringExtra("thumb"));
    }

    @Test
    public void galleryVideoOpensPreview() {
        Video_VideoTheme_Activity activity = open();
        activity.findViewById(R.id.ivoption).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The request code is 22 here, against 20 on the theme screen. receiveResult is given the
        // captured intent so it can match that code.
        assertEquals(22, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = Uri.parse("content://media/external/video/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Video_Preview_Set_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The picked URI is kept in a static field on the list activity, and isVideoSource marks
        // the preview as fed by a gallery video.
        assertEquals(picked, Video_VideoTheme_Activity.selectedVideo);
        assertEquals(true, Video_Preview_Set_Activity.isVideoSource);
    }

    @Test
    public void connectedNetworkRereadsServerRowsOnce() {
        Video_VideoTheme_Activity activity = open();
        prefs.editor.putString("list", "[\"clip one.jpg\", \"two.jpg\", \"three.jpg\"]").commit();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With no active network the broadcast changes nothing: there are still 4 local plus 2
        // server rows, though the list now holds three names.
        assertEquals(6, activity.adapter.getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Two connected broadcasts are sent. 4 local plus 3 server rows gives 7, whereas appending
        // three rows on each broadcast would give 12.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("1:clip one.jpg", "1:two.jpg", "1:three.jpg"), paths(activity).subList(4, 7));
        assertEquals(7, activity.adapter.getItemCount());
    }

    @Test
    public void listThatIsNotJsonLeavesTheLocalRows() {
        prefs.editor.putString("list", "not json").commit();
        // Text that does not parse as JSON leaves only the four local rows, and creating the
        // activity does not fail.
        assertEquals(4, open().adapter.getItemCount());
    }
}
