/*
 * Static helpers that name the download folder and derive a file name from a URL.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;

import java.io.File;

/**
 * Where downloaded videos go, and the file names they get.
 */
public final class PathUtils {

    /**
     * The hidden "." + app name folder on external storage that DownloadManager writes into.
     */
    public static String getVideoDirectory(Context context) {
        // Built fresh on each call from the app_name string, so a different app name gives a
        // different folder.
        return Environment.getExternalStorageDirectory() + File.separator + "." + context.getString(R.string.app_name);
    }

    /**
     * The URL's last path segment, decoded: ".../video/my%20clip.mp4" gives "my clip.mp4".
     */
    public static String getFileName(String url) {
        // Returns null for a URL with no path segments.
        return Uri.parse(url).getLastPathSegment();
    }
}
