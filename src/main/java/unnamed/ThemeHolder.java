/*
 * Holds one default RequestOptions that ThemeAdapter applies to every row.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading options shared by the video and background grids.
 */
public final class ThemeHolder {
    public static RequestOptions options = new RequestOptions();
}
