/*
 * Runs as a test but asserts nothing: it leaves a screenshot and a printed line behind. It reuses
 * HomeScreenTest.picture to wait for the banner image, then draws the decor view into a bitmap and
 * writes it as a PNG. It sets no firebase.database property itself, so the ad data must come from
 * whatever runs it. Without that data, picture gives up and throws.
 */
package com.dravora.arabicnumbers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric as a phone would: MainActivity from the launcher intent, the main
 * looper run until the database's data has come, and the window saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        HomeScreenTest.picture(activity.imgbtAd);
        // Lets the picture's fade-in end before the window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory; a missing target folder makes this throw
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity started; ad text: " + activity.txtAd.getText() + "; window saved to target/start.png");
    }
}
