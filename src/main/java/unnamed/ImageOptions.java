/*
 * Holds one shared default RequestOptions instance in a mutable static field.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading options of the preview screen.
 */
public final class ImageOptions {
    public static RequestOptions defaultOptions = new RequestOptions();
}
