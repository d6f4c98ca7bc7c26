/*
 * Shows a three-column grid of the images bundled under the "theme" assets folder, and turns an
 * image picked from another app into a blurred background. Grid taps and the options button go to
 * listener objects that receive this activity. A picked image comes back through onActivityResult
 * with request code 20. That path downsamples the file to fit the screen, applies its EXIF
 * rotation, re-encodes it as JPEG, shrinks and blurs it, saves it with saveTempBitmap and records
 * the result in AppPrefs before finishing with RESULT_OK. If no file path can be found, it
 * finishes with RESULT_CANCELED and a toast.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.ThemeOptionClickListener;
import unnamed.ThemeUtils;
import unnamed.ThemeItemClickListener;
import unnamed.RecyclerItemClickListener;
import unnamed.ThemeAdapter;

public class Video_Theme_Activity extends AppCompatActivity {
    /**
     * File names listed from assetFolder in onCreate; it stays null if listing throws.
     */
    public String[] assetNames;
    public String assetFolder = "theme";
    public RecyclerView recyclerView;
    public ThemeAdapter adapter;
    public ArrayList<String> themeList;
    /**
     * After the asset loop runs at least once, this is the same list object as themeList, because
     * the loop assigns it on each pass; the adapter is built from this reference.
     */
    public ArrayList<String> themePaths;
    /**
     * Latest blurred background built in onActivityResult; bgUri points at the saved copy of it.
     */
    public Bitmap background = null;
    public Uri bgUri;
    public TextView headerText;
    public LinearLayout optionsView;
    public Context context;
    public AppPrefs prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_theme);
        this.context=this;
        headerText = findViewById(R.id.my_header_text);
        optionsView = findViewById(R.id.ivoption);
        recyclerView = findViewById(R.id.rcvbg);
        LinearLayout img_back = findViewById(R.id.ivBack);
        int width_screen = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        headerText.setText(R.string.setbg);
        optionsView.setVisibility(View.VISIBLE);
        optionsView.setOnClickListener(new ThemeOptionClickListener(this));
        assetNames = null;
        themeList = null;
        adapter = null;
        prefs = new AppPrefs(this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        themeList = new ArrayList<>();
        try {
            assetNames = getApplicationContext().getResources().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each entry is a path relative to the assets root, "theme/" plus the listed name.
        for (String name : assetNames) {
            themePaths = themeList;
            themePaths.add(assetFolder + "/" + name);
        }
        adapter = new ThemeAdapter(this, themePaths);
        recyclerView.setAdapter(adapter);
        // RecyclerItemClickListener detects taps on grid items and hands them to
        // ThemeItemClickListener, which holds this activity.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.context, recyclerView, new ThemeItemClickListener(this)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // DATA ("_data") is the media column that holds the file path, which decodeFile and
            // ExifInterface need.
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getContentResolver().query(intent.getData(), projection, null, null, null);
            // Providers with no "_data" column or a null path give no file to decode.
            int column = cursor != null && cursor.moveToFirst() ? cursor.getColumnIndex(projection[0]) : -1;
            String imagePath = column >= 0 ? cursor.getString(column) : null;
            if (cursor != null) {
                cursor.close();
            }
            if (imagePath != null) {
                if (ThemeUtils.instance == null) {
                    ThemeUtils.instance = new ThemeUtils();
                }
                // Sizes are taken in pixels from the system display metrics rather than from the
                // activity's resources.
                float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode only fills options.outWidth and outHeight; it returns no
                // pixels, and bitmap is reassigned by the real decode below.
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                float imageRatio = ((float) outWidth) / ((float) outHeight);
                float screenRatio = screenWidth / screenHeight;
                int targetHeight;
                int targetWidth;
                // Fit the image inside the screen while keeping its aspect ratio
                if (((float) outHeight) > screenHeight || ((float) outWidth) > screenWidth) {
                    // Example: a 4000x3000 photo on a 1080x2340 screen gives imageRatio 1.33 and
                    // screenRatio 0.46, so the else branch runs and sets targetHeight to
                    // 1080/4000*3000 = 810 with targetWidth 1080. An image proportionally taller
                    // than the screen instead pins the height to the screen and scales the width.
                    if (imageRatio < screenRatio) {
                        targetWidth = (int) ((screenHeight / ((float) outHeight)) * ((float) outWidth));
                        targetHeight = (int) screenHeight;
                    } else {
                        // Equal ratios fall through to the full screen height.
                        targetHeight = (int) (imageRatio > screenRatio ? (screenWidth / ((float) outWidth)) * ((float) outHeight) : screenHeight);
                        targetWidth = (int) screenWidth;
                    }
                } else {
                    targetHeight = outHeight;
                    targetWidth = outWidth;
                }
                int sampleSize;
                // Otherwise the sample size is the smaller of the rounded height and width ratios;
                // in the 4000x3000 example both 3000/810 and 4000/1080 round 3.7 to 4.
                if (outHeight <= targetHeight && outWidth <= targetWidth) {
                    sampleSize = 1;
                } else {
                    sampleSize = Math.round(((float) outHeight) / ((float) targetHeight));
                    int widthRatio = Math.round(((float) outWidth) / ((float) targetWidth));
                    if (sampleSize >= widthRatio) {
                        sampleSize = widthRatio;
                    }
                }
                // Grow the sample size until the decoded image holds at most twice the target pixel count
                while ((float) (outWidth * outHeight) / (sampleSize * sampleSize) > targetWidth * targetHeight * 2) {
                    // In the example, 12,000,000/16 = 750,000 decoded pixels is under 2*1080*810 =
                    // 1,749,600, so the size stays at 4.
                    sampleSize++;
                }
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                // 16 KB scratch buffer for the decoder.
                options.inTempStorage = new byte[16384];
                try {
                    // After this decode, options.outWidth and outHeight hold the sampled size,
                    // which the scale factors below depend on.
                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                Bitmap scaledBitmap;
                try {
                    scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    scaledBitmap = null;
                }
                // Example: the 4000x3000 file decodes at 1000x750, so both scales are 1080/1000 =
                // 810/750 = 1.08.
                float scaleX = ((float) targetWidth) / ((float) options.outWidth);
                float scaleY = ((float) targetHeight) / ((float) options.outHeight);
                float middleX = ((float) targetWidth) / 2.0f;
                float middleY = ((float) targetHeight) / 2.0f;
                Matrix matrix = new Matrix();
                // The canvas scales about the target's centre, and the decoded bitmap is drawn
                // centred on that point, so it stretches to fill the target exactly: 1000 px drawn
                // from x=40 span 0 to 1080 after the 1.08 scale.
                matrix.setScale(scaleX, scaleY, middleX, middleY);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setMatrix(matrix);
                // FILTER_BITMAP_FLAG smooths the scaled pixels.
                canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2.0f, middleY - bitmap.getHeight() / 2.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
                try {
                    // Only the three rotations turn the bitmap. Any other orientation, including the
                    // default UNDEFINED, leaves an identity matrix and copies the bitmap unchanged.
                    int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Matrix rotation = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotation.postRotate(90.0f);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotation.postRotate(180.0f);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotation.postRotate(270.0f);
                    }
                    // createBitmap with filtering applies the rotation; for 90 or 270 degrees the
                    // width and height swap.
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), rotation, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The bitmap is compressed in memory to JPEG at quality 85 and decoded back, so
                // the blur works on the compressed pixels.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Bitmap jpegBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                // Shrinks to 60% without filtering; the 1080x810 example becomes 648x486.
                Bitmap smallBitmap = Bitmap.createScaledBitmap(jpegBitmap, Math.round(jpegBitmap.getWidth() * 0.6f),
                        Math.round(jpegBitmap.getHeight() * 0.6f), false);
                // Separate bitmap of the same size that receives the blur output.
                Bitmap blurredBitmap = Bitmap.createBitmap(smallBitmap);
                // Blur the downscaled image into blurredBitmap
                RenderScript renderScript = RenderScript.create(this);
                // U8_4 matches the four 8-bit channels of ARGB_8888 bitmaps; the intrinsic blur
                // takes radii up to 25.
                ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                Allocation input = Allocation.createFromBitmap(renderScript, smallBitmap);
                Allocation output = Allocation.createFromBitmap(renderScript, blurredBitmap);
                blurScript.setRadius(9.5f);
                blurScript.setInput(input);
                blurScript.forEach(output);
                // Copies the blurred pixels back into the bitmap once forEach has run over the
                // whole allocation.
                output.copyTo(blurredBitmap);
                // RenderScript objects are released only after the copy, because the copy needs
                // the output allocation.
                input.destroy();
                output.destroy();
                blurScript.destroy();
                renderScript.destroy();
                background = blurredBitmap;
                bgUri = saveTempBitmap(blurredBitmap);
                // Each value is committed before the next put, four synchronous writes: the saved
                // blurred file path, the picked content URI, and two flags set to true.
                prefs.editor.putString("bgThemePath", String.valueOf(bgUri));
                prefs.editor.commit();

                prefs.editor.putString("bgTheme", String.valueOf(intent.getData()));
                prefs.editor.commit();

                prefs.editor.putBoolean("boolTheme", true);
                prefs.editor.commit();

                prefs.editor.putBoolean("defaultCheck", true);
                prefs.editor.commit();

                // The caller sees RESULT_OK only after all four prefs are written.
                setResult(RESULT_OK);
                finish();
                return;
            }
            // Reached when the resolver returns no cursor or no file path.
            setResult(RESULT_CANCELED);
            finish();
            // finish only schedules the close, so the toast still shows after it.
            Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
        }
    }

    public void back(View view) {
        // Routes a back view to onBackPressed, which only finishes.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super.
        finish();
    }

    public Uri saveTempBitmap(Bitmap bitmap) {
        // getDir returns an app-private directory named from the app name plus "tempSave" and
        // creates it if needed.
        File dir = new ContextWrapper(this).getDir(getResources().getString(R.string.app_name) + "tempSave", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A fixed file name, so each save overwrites the previous background.
        File file = new File(dir,"tempImage.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Uri has no scheme; it is the absolute file path parsed as-is.
        return Uri.parse(file.getAbsolutePath());
    }

}
