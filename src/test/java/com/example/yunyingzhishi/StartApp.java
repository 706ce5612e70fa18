/*
 * Starts the launcher activity under Robolectric and runs the main looper until both lists have
 * rows and the first ad row shows an image. It then prints the visible texts from the whole view
 * tree and draws the window's decor view into a PNG file. The waiting comes first because the
 * lists fill after setup returns, so drawing straight away would capture an empty screen.
 */
package com.example.yunyingzhishi;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): runs the launcher in its host, Robolectric, against the
 * replacement server, prints the texts the first screen shows and saves it as target/start.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        yunyingzhishi activity = Robolectric.setupActivity(yunyingzhishi.class);
        RecyclerView articles = activity.findViewById(R.id.list_view5);
        RecyclerView ads = activity.findViewById(R.id.recyclerView0);
        // The loop runs at most 200 rounds of 50 ms, about 10 s. On timeout it just ends, and the
        // screen is printed and saved as it is, with no failure. The cast assumes the first ad row
        // is an ImageView.
        for (int i = 0; i < 200 && (articles.getChildCount() == 0 || ads.getChildCount() == 0
                || ((ImageView) ads.getChildAt(0)).getDrawable() == null); i++) {
            // The sleep lets background work finish in real time, and idleFor then runs what it
            // posted to the paused main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a missing target folder makes the
        // stream throw.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view with no part on screen is skipped along with its whole subtree.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
