/*
 * Opens the launcher activity under Robolectric, prints every visible text in its window and saves
 * a PNG of the window to target/screens/main.png. start() takes the activity through setup so it
 * is laid out, walks the view tree with printTexts, then draws the same decor view into a bitmap.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Activity.Video_Main_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not a test: surefire's default patterns leave this name out). Starts the
 * launcher in Robolectric, prints the texts on screen and writes target/screens/main.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Video_Main_Activity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap is sized from the laid-out decor view, and a zero width or height would make
        // createBitmap throw. NATIVE graphics mode is what lets draw produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(dir, "main.png").getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also drops texts inside hidden parents. The walk is depth-first with each parent
        // before its children, so the output follows view-tree order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
