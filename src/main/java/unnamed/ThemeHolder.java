package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading options shared by the grids and the background screen.
 */
public final class ThemeHolder {
    public static RequestOptions options = new RequestOptions();
    public static RequestOptions bitmapHolder = new RequestOptions();
}
