package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;

import java.util.ArrayList;

/**
 * Grid of the bundled backgrounds. Each path is relative to the assets root, such as
 * "theme/bg2.jpg".
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    public Activity activity;
    /**
     * Read on every bind and count, so the list must not change without notifying the adapter.
     */
    public ArrayList<String> themePaths;

    public ThemeAdapter(Activity activity, ArrayList<String> themePaths) {
        this.activity = activity;
        this.themePaths = themePaths;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.video_theme_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int i) {
        Glide.with(this.activity).load("file:///android_asset/" + this.themePaths.get(i)).apply(ThemeHolder.options).into(holder.themeImage);
    }

    @Override
    public int getItemCount() {
        return this.themePaths.size();
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView themeImage;

        public ThemeViewHolder(View view) {
            super(view);
            // Looked up once per inflated row. Rebinding a recycled holder reuses it.
            this.themeImage = (ImageView) view.findViewById(R.id.ivTheme);
        }
    }
}
