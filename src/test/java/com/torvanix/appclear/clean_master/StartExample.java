/*
 * Starts the app the way its host would. It binds ClearService, runs the splash screen through its
 * wait and then builds whatever activity the splash asked for. It prints the visible texts of that
 * screen and renders its decor view into a PNG. Native graphics mode is what gives real pixels for
 * the picture, and the qualifiers fix the screen size and density.
 */
package com.torvanix.appclear.clean_master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import services.ClearService;

/**
 * Starts the app as its host would: README's start command runs it (it is kept out of the
 * default test run). Prints the screen that shows after the splash and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
    /**
     * Real sleeps make this slow, about five seconds, because the splash timer runs on its own
     * thread.
     */
    @Test
    public void start() throws Exception {
        // The host's part that Robolectric leaves out: create ClearService and hand over its binder
        TestHost.bindClearService();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Thread.sleep(4500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity is built from the splash's own intent, so the class and any extras
        // match what the app itself started.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. The qualifiers give a 360 × 640 dp
        // screen at xhdpi, 2 pixels per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, because FileOutputStream does not create directories.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }

    /**
     * Walks the tree depth first and prints only TextViews that are shown and not empty, so hidden
     * or blank labels are skipped.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
