/*
 * Builds a three-column grid of videos. It holds a leading "none" item, then each raw resource as
 * an android.resource URI, then each asset under "thumb", then server entries read from the "list"
 * pref. onCreate registers the activity as NetworkChangeReceiver's static listener and onDestroy
 * clears it, and loadServerVideos can run again to swap in a fresh server list. A video picked
 * from another app returns with request code 22. It is stored in the static selectedVideo, and
 * Video_Preview_Set_Activity is started after its static mode fields are set.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Service.NetworkChangeReceiver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.VideoListAdapter;
import unnamed.LogUtils;
import unnamed.VideoItem;
import unnamed.AppPrefs;
import unnamed.VideoOptionClickListener;

public class Video_VideoTheme_Activity extends AppCompatActivity implements NetworkChangeReceiver.NetworkStateListener {
    public AppPrefs prefs;

    public String assetFolder = "thumb";

    public String[] assetNames;
    public ArrayList<String> assetVideoList;

    public RecyclerView recyclerView;

    public ArrayList<String> assetVideoPaths;

    /**
     * Static, so the picked video can still be read after this instance is gone.
     */
    public static Uri selectedVideo;
    /**
     * Static and rebuilt from scratch in each onCreate.
     */
    public static ArrayList<String> videoPaths = new ArrayList<>();

    public Context context;
    public RelativeLayout trendLayout;

    public TextView headerText;
    public LinearLayout optionsView;
    /**
     * Adapter data, where sourceType 0 marks bundled entries and 1 marks server entries.
     */
    public List<VideoItem> videoItems;
    public ArrayList<String> serverUrls;

    public Video_VideoTheme_Activity() {
        videoItems = new ArrayList<>();
        serverUrls = new ArrayList<>();
        assetVideoList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity_video_theme);
        prefs = new AppPrefs(this);
        this.context = this;

        headerText = findViewById(R.id.my_header_text);
        optionsView = findViewById(R.id.ivoption);
        recyclerView = findViewById(R.id.rcvvid);
        LinearLayout img_back = findViewById(R.id.ivBack);
        trendLayout = findViewById(R.id.reltrendmain);

        ProgressBar progressBar1 = findViewById(R.id.progressBar1);
        int width_screen = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        headerText.setText(R.string.selvideo);
        optionsView.setVisibility(View.VISIBLE);
        optionsView.setOnClickListener(new VideoOptionClickListener(this));
        assetNames = null;
        assetVideoList = null;

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        videoPaths = new ArrayList<>();
        // Build resource URIs for every bundled raw video
        Field[] allFields = R.raw.class.getFields();
        for (int i = 0; i < allFields.length; i++) {
            Log.i("Raw Asset: ", allFields[i].getName());
            try {
                videoPaths.add("android.resource://" + getPackageName() + "/" + allFields[i].getInt(null));
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }

        assetVideoList = new ArrayList<>();
        try {
            assetNames = getApplicationContext().getResources().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String name : assetNames) {
            assetVideoPaths = assetVideoList;
            assetVideoPaths.add(assetFolder + "/" + name);
            // Thumb assets go into assetVideoList and also into videoPaths, after the raw URIs.
            videoPaths.add(assetFolder + "/" + name);
        }
        // The first grid cell is a placeholder image, so videoPaths entry i sits at position i+1
        // in videoItems.
        VideoItem noneItem = new VideoItem();
        noneItem.path = "file:///android_asset/image/none_image.png";
        noneItem.sourceType = 0;
        videoItems.add(noneItem);
        VideoItem vItem;
        for (int i = 0; i < videoPaths.size(); i++) {
            vItem = new VideoItem();
            vItem.path = videoPaths.get(i);
            LogUtils.log(LogUtils.label(" VideoActivity : "), videoPaths.get(i), "VideoList");
            vItem.sourceType = 0;
            videoItems.add(vItem);
        }

        adapter = new VideoListAdapter(this, videoItems, trendLayout);
        recyclerView.setAdapter(adapter);
        // Static hook, cleared again in onDestroy.
        NetworkChangeReceiver.listener = this;
        loadServerVideos();
    }

    /**
     * Puts the server entries parsed from the "list" pref, a JSON array of strings defaulting to
     * "[]", after the local ones, replacing those of an earlier call. A parse error is caught and
     * leaves the items as they were.
     */
    public void loadServerVideos() {
        try {
            Log.i("myUrl_2 ", " : " + prefs.preferences.getString("url", null));
            String baseUrl = prefs.preferences.getString("url", null);
            String strListUrls = prefs.preferences.getString("list", "[]");
            JSONArray jsonArray = new JSONArray(strListUrls);
            serverUrls.clear();
            videoItems.removeIf(item -> item.sourceType == 1);
            for (int i = 0; i < jsonArray.length(); i++) {
                serverUrls.add(jsonArray.getString(i));
            }
            for (int i = 0; i < serverUrls.size(); i++) {
                VideoItem vItem = new VideoItem();
                vItem.path = serverUrls.get(i);
                vItem.sourceType = 1;
                videoItems.add(vItem);
            }
            // With no server entries the method returns here and the adapter is left untouched.
            if (serverUrls.size() == 0) {
                return;
            }
            if (adapter != null) {
                // The adapter's own list is refilled from videoItems, and its baseUrl is reread
                // from its own preferences before the redraw.
                adapter.videoList.clear();
                adapter.videoList.addAll(videoItems);
                adapter.baseUrl = adapter.preferenceUtility.preferences.getString("url", null);
                adapter.notifyDataSetChanged();
            } else {
                // Builds and attaches an adapter only if none exists yet.
                adapter = new VideoListAdapter(this, videoItems, trendLayout);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VideoListAdapter adapter;

    public void back(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 22) {
            // Sets these static fields on the preview activity before starting it, marking a video
            // source in mode 0.
            Video_Preview_Set_Activity.sourceMode = 0;
            Video_Preview_Set_Activity.isVideoSource = true;
            selectedVideo = data.getData();
            Intent previewIntent = new Intent(this, Video_Preview_Set_Activity.class);
            startActivity(previewIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener only if no newer instance has replaced it, which also drops the
        // static reference to this destroyed activity.
        if (NetworkChangeReceiver.listener == this) {
            NetworkChangeReceiver.listener = null;
        }
    }
}
