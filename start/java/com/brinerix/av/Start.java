package com.brinerix.av;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tva.TvaServer;

/**
 * The start command (README): Robolectric is the app's host here. It starts the back-end
 * stand-in on this machine, points the app at it, launches the launcher as a person would, waits
 * for the main screen, prints the drawer's menu titles and the texts on the first screen, and
 * writes a screenshot to target/start.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl gives the one taken.
        TvaServer server = TvaServer.start(0);
        // Set before any activity is built, so it is in place when the app starts.
        System.setProperty("tva.base.url", server.baseUrl());
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash only asks for the main activity. Robolectric records the intent, and the
            // main screen is built from it.
            Intent main = idleUntil(new Callable<Intent>() {
                public Intent call() {
                    return shadowOf(splash).getNextStartedActivity();
                }
            });
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            final ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
            // The first screen counts as shown once a list in the container has a row.
            idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    RecyclerView rows = findRecycler(container);
                    return rows != null && rows.getChildCount() > 0;
                }
            });
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            System.out.println("Menu:");
            printTexts(activity.findViewById(R.id.menu_items_rv), "  ");
            System.out.println("Screen:");
            printTexts(container, "  ");
            View root = activity.getWindow().getDecorView();
            // The qualifiers make the screen 360 by 640 dp at hdpi's 1.5, about 540 by 960 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // Native graphics mode makes draw paint real pixels into the bitmap.
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must exist.
            File file = new File("target/start.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            // The server is stopped also when the app fails to show its screen in time.
            server.stop();
        }
    }

    /**
     * Runs the main looper until the condition gives a value other than null or false; HTTP
     * answers arrive there from a background thread. Gives up after 20 seconds.
     */
    static <T> T idleUntil(Callable<T> condition) throws Exception {
        // 20,000 ms from now.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // Null and false both mean "not yet"; any other value, true included, ends the wait.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The short sleep gives the HTTP thread time to post its answers.
            Thread.sleep(20);
        }
        throw new AssertionError("Nothing came within 20 s");
    }

    /**
     * Depth-first: returns the first RecyclerView in child order, the view itself included.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts print nothing, and all levels share one indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
