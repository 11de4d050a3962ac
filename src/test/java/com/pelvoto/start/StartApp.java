/*
 * Walks the app from its launcher activity through every screen it opens on its own, saving a PNG
 * of each under target/screens. After each screen the main looper runs 3100 ms so delayed
 * navigation such as the splash can fire. The next started activity is then built, and the walk
 * ends when none was started. The welcome guide is saved page by page and left through its entry
 * view. A home screen is saved only after its hot list has children. Native graphics mode makes
 * the drawn bitmaps contain real pixels.
 */
package com.pelvoto.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pelvoto.store.R;
import com.pelvoto.testutil.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the host's part only. Starts the backend stand-in, launches the manifest's
 * launcher activity, runs past the splash, follows the start path and saves
 * target/screens/<Activity>.png for each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Relative to the working directory; created at the start of the run, and every screen file is
     * written into it.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        // TestServer is obtained before the launch so the first screen's requests are served.
        TestServer.get();
        dir.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = launch(launch);
        save(screen, screen.getClass().getSimpleName());
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            // Screens are visited in the order they start one another. A screen that starts
            // nothing ends the walk.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = launch(next);
            String name = screen.getClass().getSimpleName();
            View enter = screen.findViewById(R.id.welcome_click);
            if (enter != null) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.activity_welcome_viewPager);
                // Every guide page is shown without animation and saved as name-1, name-2 and so
                // on.
                for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                    shadowOf(Looper.getMainLooper()).idle();
                    save(screen, name + "-" + (page + 1));
                }
                // The entry starts the next activity. continue skips the plain save and goes back
                // to the idle, which picks that activity up.
                enter.performClick();
                continue;
            }
            final ViewGroup hot = (ViewGroup) screen.findViewById(R.id.home_footer_hotLin);
            if (hot != null) {
                // Only screens with the home hot list wait for it to fill before saving.
                TestServer.idleUntil(() -> hot.getChildCount() > 0);
            }
            save(screen, name);
        }
        TestServer.get().stop();
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is resolved from the intent's component, so only explicit intents naming an
        // Activity subclass can be followed.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void save(Activity activity, String name) throws IOException, InterruptedException {
        // Fifty rounds of idle and a 20 ms sleep give about one second for background image loads
        // to post their results to the main thread.
        for (int i = 0; i < 50; i++) { // Glide loads the images off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at exactly the display size before drawing, so
        // the PNG has the full screen dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> target/screens/" + name + ".png");
    }
}
