/*
 * Static string helpers. label is the same as builder, and log is the same as appendAndLog.
 */
package unnamed;

import android.util.Log;

/**
 * Small string helpers for the video list's log lines.
 */
public final class LogUtils {

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder label(String text) {
        return builder(text);
    }

    /**
     * Appends text to sb and logs the whole line under tag.
     */
    public static void appendAndLog(StringBuilder sb, String text, String tag) {
        // Mutates sb, so lines accumulate: builder("a") then log with "b" prints "ab", and a
        // further "c" prints "abc".
        sb.append(text);
        Log.i(tag, sb.toString());
    }

    public static void log(StringBuilder sb, String text, String tag) {
        appendAndLog(sb, text, tag);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
