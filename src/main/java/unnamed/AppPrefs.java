/*
 * Wrapper that opens the private "VideoRingtonePrefs" file and one editor on it, so any screen
 * that builds its own AppPrefs reads and writes the same store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide preferences file and an editor on it. Callers put values through editor and commit.
 */
public class AppPrefs {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        this.preferences = context.getSharedPreferences("VideoRingtonePrefs", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }
}
