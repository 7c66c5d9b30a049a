/*
 * Walks the app screen by screen. Each loop pass builds the activity named by the current intent,
 * settles it, renders it and logs its texts, then performs the screen's user actions and follows
 * whatever activity that screen started next. The walk stops when no activity is started, or when
 * the started intent names no component. Settling mixes looper clock time with real sleeps so that
 * work done off the main thread can also post back.
 */
package daily.horoscope.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import datahelper.Net;
import horoscope.astrology.zodiac.daily.free.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app under Robolectric against the stand-in server, from the launcher
 * intent through each screen it opens, and writes each screen as a PNG under target/ with the texts it
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The server is started once for the whole class, since the single test walks every screen in
     * one pass.
     */
    @BeforeClass
    public static void startServer() {
        Net.server();
    }

    @Test
    public void start() throws Exception {
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // step numbers the PNG files in order. The loop ends on a null intent, or on one with no
        // explicit component, such as an implicit share intent.
        for (int step = 1; next != null && next.getComponent() != null; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            settle();
            show(step, screen);
            // A splash ad is closed by its X; the guide gets two signs and goes on, as a user does.
            View close = screen.findViewById(R.id.closeImg);
            if (close != null && close.isShown()) {
                close.performClick();
            }
            if (screen instanceof FullScreenActivity) {
                ViewGroup grid = screen.findViewById(R.id.recycler_view);
                // Taps grid items 4 and 0 in that order, choosing two signs, before the guide's
                // button moves on.
                grid.getChildAt(4).performClick();
                grid.getChildAt(0).performClick();
                screen.findViewById(R.id.button).performClick();
            }
            settle();
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    /**
     * Each of 30 rounds advances the main looper clock by 100 ms and also sleeps 20 ms of real
     * time. That gives 3 s of clock time and about 0.6 s of wall time, so background threads can
     * deliver results that later rounds then run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void show(int step, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360dp by 640dp at xhdpi's factor of 2. The decor
        // view is measured and laid out at exactly that size so it can draw into a bitmap of the
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file name joins the step number and the activity's simple name, for example
        // target/start-2-FullScreenActivity.png. Files are overwritten on each run.
        File file = new File("target/start-" + step + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    /**
     * Walks the tree depth first in child order. A view that is INVISIBLE or GONE is skipped along
     * with all its children, and only TextViews with non-empty text are added.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
