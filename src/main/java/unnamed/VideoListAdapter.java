/*
 * Shows video items in a RecyclerView, loading each thumbnail with Glide and marking the one that
 * matches the saved selection. The constructor copies the list and fixes the cell size from the
 * screen width once. Each bind applies that size and uses sourceType to choose how to load the
 * item: as a local path, or as a name under the base URL stored in preferences. It then attaches a
 * click listener that carries the values derived for that item.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    public Activity activity;
    public View rowView;
    public int width;
    public int height;
    public AppPrefs preferenceUtility;
    public List<VideoItem> videoList;
    public float scale;
    public String baseUrl;

    public VideoListAdapter(Activity act, List<VideoItem> list, View v) {
        // The caller's list is copied into a new ArrayList, so adding to or removing from the
        // caller's list later does not change what the adapter shows.
        this.videoList = new ArrayList<>();
        this.activity = act;
        this.rowView = v;
        this.videoList.addAll(list);
        this.preferenceUtility = new AppPrefs(this.activity);
        // If "url" is unset, baseUrl is null, and online thumbnail URLs begin with the text "null".
        this.baseUrl = this.preferenceUtility.preferences.getString("url", null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills displayMetrics with the default display's size, and only widthPixels is
        // used from it.
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Density converts dp into pixels. For example, 48dp is 144px at density 3.
        this.scale = this.activity.getResources().getDisplayMetrics().density;
        // Three columns with 48dp of total horizontal spacing; height keeps a 507:750 ratio.
        float usableWidth = displayMetrics.widthPixels - this.scale * 48.0f;
        // Worked example: a 1080px-wide screen at density 3 gives 1080 - 144 = 936, so width is
        // 312 and height is 312 * 750 / 507 = 461 after integer division.
        this.width = ((int) usableWidth) / 3;
        this.height = (this.width * 750) / 507;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching lets the RecyclerView attach the row
        // itself, while the parent is still used to resolve layout parameters.
        return new VideoViewHolder(((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_svideo_row_trend, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int i) {
        // The size is set on every bind because holders are reused between positions.
        holder.parentLayout.setLayoutParams(new RelativeLayout.LayoutParams(this.width, this.height));
        // The badge is hidden first so that a recycled holder does not keep the badge from an item
        // it showed before.
        holder.selectedLayout.setVisibility(View.GONE);
        // "videoThumb" holds the selected item's path or URL. Unset, it matches no row.
        String selectedThumb = this.preferenceUtility.preferences.getString("videoThumb", "");

        // Items with sourceType 0 load straight from their path. Every other value is treated as a
        // name relative to the base URL.
        if (this.videoList.get(i).sourceType == 0) {
            Log.i("VideoList", LogUtils.builder(" offline : ").append(this.videoList.get(i).path).toString());
            String itemPath = "" + this.videoList.get(i).path;
            System.out.println("AAA : " + itemPath);
            if (selectedThumb.equals(this.videoList.get(i).path)) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
            }

            Glide.with(this.activity).load(this.videoList.get(i).path).apply(ThemeHolder.options).into(holder.thumbImage);
            holder.card.setOnClickListener(new OfflineVideoClickListener(this, i));
            // Returning here keeps the online handling below from running for offline items.
            return;
        }
        LogUtils.appendAndLog(LogUtils.builder(" online : "), this.videoList.get(i).path, "VideoList");
        String videoURL = this.videoList.get(i).path;
        // The last extension is cut: "clip.jpg" gives "clip" and "clip.mp4". A path
        // with no dot throws here.
        final String baseName = videoURL.substring(0, videoURL.lastIndexOf('.'));
        final String videoFileName = LogUtils.concat(baseName, ".mp4");
        // Spaces become %20, so "my clip.jpg" becomes baseUrl + "/thum/my%20clip.jpg". The selection
        // check compares against this full URL.
        final String thumbUrl = this.baseUrl + "/thum/" + videoURL.replace(" ", "%20");

        if (selectedThumb.equals(thumbUrl)) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        }

        Glide.with(this.activity).load(thumbUrl).apply(ThemeHolder.options).into(holder.thumbImage);
        // The listener receives the name without its extension, the .mp4 file name and the full
        // thumbnail URL.
        holder.card.setOnClickListener(new OnlineVideoClickListener(this, baseName, videoFileName, thumbUrl));
    }


    @Override
    public int getItemCount() {
        return this.videoList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind can use them without
     * searching again.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public CardView card;
        public RelativeLayout parentLayout;
        public LinearLayout selectedLayout;

        public VideoViewHolder(View view) {
            super(view);
            this.thumbImage = view.findViewById(R.id.vidImage);
            this.card = view.findViewById(R.id.relvid);
            this.selectedLayout = view.findViewById(R.id.loutSelected);
            this.parentLayout = view.findViewById(R.id.parentLyt);

        }
    }
}
