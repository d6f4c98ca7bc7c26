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

import com.bumptech.glide.request.RequestOptions;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppPrefs;
import unnamed.ThemeHolder;
import unnamed.ThemeOptionClickListener;
import unnamed.ThemeUtils;
import unnamed.ThemeItemClickListener;
import unnamed.RecyclerItemClickListener;
import unnamed.ThemeAdapter;

/**
 * Shows the background images bundled under assets/theme in a 3-column grid. A gallery pick
 * returns through onActivityResult, where it is turned into a blurred background that is saved to
 * private storage and recorded in prefs.
 */
public class Video_Theme_Activity extends AppCompatActivity {
    public String[] assetNames;
    public String assetFolder = "theme";
    public RecyclerView recyclerView;
    public ThemeAdapter adapter;
    public ArrayList<String> themeList;
    public ArrayList<String> themePaths;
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
        LinearLayout img_back = (LinearLayout) findViewById(R.id.ivBack);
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
        // Each entry becomes a path relative to the assets root, such as "theme/<name>".
        // themePaths refers to the same list as themeList, so the adapter receives these entries.
        for (String string : assetNames) {
            themePaths = themeList;
            themePaths.add(assetFolder + "/" + string);
        }
        adapter = new ThemeAdapter(this, themePaths);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.context, recyclerView, new ThemeItemClickListener(this)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 20 (image pick) with RESULT_OK are handled here.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            // "_data" is the media column that holds the file path, which decodeFile and
            // ExifInterface need.
            String[] strArr = {"_data"};
            Cursor query = getContentResolver().query(intent.getData(), strArr, null, null, null);
            // Providers with no "_data" column or a null path give no file to decode.
            int column = query != null && query.moveToFirst() ? query.getColumnIndex(strArr[0]) : -1;
            String string = column >= 0 ? query.getString(column) : null;
            if (query != null) {
                query.close();
            }
            if (string != null) {
                if (ThemeUtils.instance == null) {
                    ThemeUtils.instance = new ThemeUtils();
                }
                RequestOptions bitmapHolder = ThemeHolder.bitmapHolder;
                float screenHeight = (float) Resources.getSystem().getDisplayMetrics().heightPixels;
                float screenWidth = (float) Resources.getSystem().getDisplayMetrics().widthPixels;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the dimensions and allocates no pixels, so bitmap is
                // null here.
                options.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(string, options);
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                float imageRatio = ((float) outWidth) / ((float) outHeight);
                float screenRatio = screenWidth / screenHeight;
                int targetHeight;
                int targetWidth;
                // Fit the image inside the screen while keeping its aspect ratio
                if (((float) outHeight) > screenHeight || ((float) outWidth) > screenWidth) {
                    // Example on a 1080x1920 screen (ratio 0.5625): a 2000x6000 image (ratio
                    // 0.333) gets height 1920 and width 1920/6000*2000 = 640. A 3000x4000 image
                    // (ratio 0.75) gets width 1080 and height 1080/3000*4000 = 1440.
                    if (imageRatio < screenRatio) {
                        targetWidth = (int) ((screenHeight / ((float) outHeight)) * ((float) outWidth));
                        targetHeight = (int) screenHeight;
                    } else {
                        // When the ratios are equal, the image fills the screen exactly.
                        targetHeight = (int) (imageRatio > screenRatio ? (screenWidth / ((float) outWidth)) * ((float) outHeight) : screenHeight);
                        targetWidth = (int) screenWidth;
                    }
                } else {
                    targetHeight = outHeight;
                    targetWidth = outWidth;
                }
                int sampleSize;
                // Takes the smaller of the rounded height and width ratios. For 3000x4000 to
                // 1080x1440, 4000/1440 and 3000/1080 both round to 3.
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
                    sampleSize++;
                }
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                // 16 KB scratch buffer for the decoder.
                options.inTempStorage = new byte[16384];
                try {
                    bitmap = BitmapFactory.decodeFile(string, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                Bitmap createBitmap;
                try {
                    createBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    createBitmap = null;
                }
                // After a sampled decode, outWidth and outHeight hold the decoded size, so these
                // factors stretch it exactly onto the target. Example: 3000/3 = 1000 and 1080/1000
                // = 1.08.
                float scaleX = ((float) targetWidth) / ((float) options.outWidth);
                float scaleY = ((float) targetHeight) / ((float) options.outHeight);
                float middleX = ((float) targetWidth) / 2.0f;
                float middleY = ((float) targetHeight) / 2.0f;
                Matrix matrix = new Matrix();
                // The bitmap is scaled about the canvas centre and drawn centred on it, so after
                // scaling it covers the whole canvas.
                matrix.setScale(scaleX, scaleY, middleX, middleY);
                Canvas canvas = new Canvas(createBitmap);
                canvas.setMatrix(matrix);
                // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the scaled pixels.
                canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2.0f, middleY - bitmap.getHeight() / 2.0f, new Paint(2));
                try {
                    // EXIF values 6, 3 and 8 mean rotate 90, 180 and 270 degrees. Any other value,
                    // including the default 0, leaves an identity matrix and copies the bitmap
                    // unchanged.
                    int orientation = new ExifInterface(string).getAttributeInt("Orientation", 0);
                    Matrix rotation = new Matrix();
                    if (orientation == 6) {
                        rotation.postRotate(90.0f);
                    } else if (orientation == 3) {
                        rotation.postRotate(180.0f);
                    } else if (orientation == 8) {
                        rotation.postRotate(270.0f);
                    }
                    createBitmap = Bitmap.createBitmap(createBitmap, 0, 0, createBitmap.getWidth(), createBitmap.getHeight(), rotation, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Round-trips through JPEG at quality 85 before blurring.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                createBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Bitmap bitmap2 = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                bitmap2.getWidth();
                bitmap2.getHeight();
                // The blur runs at 60% size. For example, 1080x1440 becomes 648x864.
                Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap2, Math.round(bitmap2.getWidth() * 0.6f),
                        Math.round(bitmap2.getHeight() * 0.6f), false);
                // The output bitmap must match the input's size and config for the blur
                // allocation.
                Bitmap bitmap3 = Bitmap.createBitmap(smallBitmap);
                // Blur the downscaled image into bitmap3
                RenderScript create = RenderScript.create(this);
                ScriptIntrinsicBlur create2 = ScriptIntrinsicBlur.create(create, Element.U8_4(create));
                Allocation createFromBitmap = Allocation.createFromBitmap(create, smallBitmap);
                Allocation createFromBitmap2 = Allocation.createFromBitmap(create, bitmap3);
                // ScriptIntrinsicBlur accepts radii up to 25.
                create2.setRadius(9.5f);
                create2.setInput(createFromBitmap);
                create2.forEach(createFromBitmap2);
                createFromBitmap2.copyTo(bitmap3);
                createFromBitmap.destroy();
                createFromBitmap2.destroy();
                create2.destroy();
                create.destroy();
                background = bitmap3;
                // bgThemePath stores the blurred file and bgTheme stores the picked content URI.
                // Each commit writes synchronously.
                bgUri = saveTempBitmap(bitmap3);
                AppPrefs appPrefs = prefs;
                appPrefs.editor.putString("bgThemePath", String.valueOf(bgUri));
                appPrefs.editor.commit();

                appPrefs = prefs;
                appPrefs.editor.putString("bgTheme", String.valueOf(intent.getData()));
                appPrefs.editor.commit();

                appPrefs = prefs;
                appPrefs.editor.putBoolean("boolTheme", true);
                appPrefs.editor.commit();

                appPrefs = prefs;
                appPrefs.editor.putBoolean("defaultCheck", true);
                appPrefs.editor.commit();

                setResult(RESULT_OK);
                finish();
                return;
            }
            // Reached when the resolver returns no cursor or no file path.
            setResult(RESULT_CANCELED);
            finish();
            Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public Uri saveTempBitmap(Bitmap bitmap) {
        // Private app directory. The fixed file name means each pick overwrites the previous
        // image.
        File dir = new ContextWrapper(this).getDir(getResources().getString(R.string.app_name) + "tempSave", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir,"tempImage.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing a bare absolute path yields a Uri with no scheme, holding just the path.
        return Uri.parse(file.getAbsolutePath());
    }

}
