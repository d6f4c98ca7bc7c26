/*
 * Checks how the theme screen saves a call-screen background in four cases: tapping one of three
 * bundled images, picking a gallery image that is turned upright, shrunk and copied, and two picks
 * that fail. Each test starts a fresh activity and reads the outcome back through AppPrefs.
 * Gallery picks feed a result to the intent that pick() captured. RowsProvider, registered under
 * the media authority, answers the activity's query with a _data path.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Theme_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppPrefs;

/** Bundled and gallery backgrounds for the call screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {
    private Video_Theme_Activity activity;
    private AppPrefs prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Video_Theme_Activity.class).setup().get();
        // Runs the work the activity posted to the main looper, so the grid's rows are bound
        // before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
        prefs = new AppPrefs(activity);
    }

    private static void tap(RecyclerView grid, View row) {
        long now = SystemClock.uptimeMillis();
        // These are the row centre in the grid's coordinates, since getX and getY are relative to
        // the parent. DOWN and UP share one down time and UP comes 10 ms later, so the grid's own
        // touch dispatch sees a short tap rather than a click call on the row.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Intent pick() {
        activity.findViewById(R.id.ivoption).performClick();
        // The same intent must be passed back into receiveResult, which uses it to find request
        // code 20.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        return pick.intent;
    }

    @Test
    public void tappedBundledBackgroundIsSaved() {
        RecyclerView grid = activity.findViewById(R.id.rcvbg);
        assertEquals(3, grid.getAdapter().getItemCount());
        tap(grid, grid.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("file:///android_asset/theme/bg3.jpg", prefs.preferences.getString("bgThemePath", null));
        // The default is the opposite of the expected value, so a key the activity never wrote
        // fails the check.
        assertFalse(prefs.preferences.getBoolean("defaultCheck", true));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryImageIsFittedRotatedAndSaved() throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The image is a 100 by 50 JPEG tagged as rotated 90 degrees. The provider gives the
        // activity's query on the picked URI one row whose _data is this file.
        ShadowContentResolver.registerProviderInternal("media", new RowsProvider(new String[] {"_data"}, new Object[] {jpeg.getAbsolutePath()}));

        Uri picked = Uri.parse("content://media/external/images/media/3");
        shadowOf(activity).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(picked));

        String saved = prefs.preferences.getString("bgThemePath", null);
        assertTrue(saved.endsWith("tempImage.jpg"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size. Turning the image upright gives 50 by 100, and
        // the expected 30 by 60 is that size scaled by 0.6, keeping the 1:2 shape.
        BitmapFactory.decodeFile(saved, size);
        assertEquals(30, size.outWidth);
        assertEquals(60, size.outHeight);
        assertEquals(picked.toString(), prefs.preferences.getString("bgTheme", null));
        assertTrue(prefs.preferences.getBoolean("boolTheme", false));
        assertTrue(prefs.preferences.getBoolean("defaultCheck", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCursorCancelsWithToast() {
        // No provider is registered for the nothing authority, so the lookup finds no row and the
        // activity cancels with the no_image toast.
        shadowOf(activity).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nothing/1")));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageWithNoFilePathCancelsWithToast() {
        // This row's _data is null: the image entry exists but has no file path.
        ShadowContentResolver.registerProviderInternal("media", new RowsProvider(new String[] {"_data"}, new Object[] {null}));
        shadowOf(activity).receiveResult(pick(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/4")));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
    }
}
