/*
 * Runs the app from launch to the main screen at a fixed 360×640 dp xhdpi size with native
 * graphics, saves a picture of it, and prints what it shows. SplashActivity's looper is run
 * forward 1.1 s so the intent it starts can launch MainActivity. The test then waits until some
 * shown list has rows, plus 1.5 s more, and draws the decor view into a bitmap. listRows and
 * printTexts walk the same view tree, one counting list rows and the other printing visible text.
 */
package cn.evlalia.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app's host. It runs SplashActivity against the API stand-in,
 * follows it to MainActivity, then writes target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        StandIn.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the splash looper's clock 1.1 s ahead, so work it posts with a delay up to that
        // length runs before its started intent is read.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        StandIn.await(() -> listRows(root) > 0);
        // await keeps the main looper running, so this 1.5 s of wall-clock time also lets late
        // answers, such as pictures, reach the screen before it is drawn.
        long pictures = System.currentTimeMillis() + 1500;
        StandIn.await(() -> System.currentTimeMillis() > pictures);
        // The bitmap takes the decor view's size after layout under the configured qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        printTexts(root);
    }

    /**
     * Sums the rows of every shown ListView that has an adapter, leaving out headers and footers.
     * A counted list is not searched further; a hidden list or one without an adapter is still
     * searched through its children.
     */
    private static int listRows(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        }
        int rows = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += listRows(((ViewGroup) view).getChildAt(i));
            }
        }
        return rows;
    }

    private static void printTexts(View view) {
        // Views that are not shown, or are fully clipped off screen, are skipped along with
        // everything under them.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Only non-empty TextViews print, one line each; empty ones print nothing and have no
        // children to visit.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
