/*
 * Besides the run below, supplies the two helpers the tests share: setMemory feeds fixed figures
 * to the shadow ActivityManager, and settle waits out BoostFragment's background threads while
 * draining the main looper. Memory has to be set before the activity is launched, and settle
 * called after any step that starts Boost work, before reading what the screen shows.
 */
package com.talbetor.gfxforfreefire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbetor.gfxforfreefire.Fragments.BoostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host here, Robolectric (not a test: the README's start command runs it).
 * Shows MainActivity, prints what the Boost screen shows, switches to Settings and prints what
 * that screen shows, and saves a PNG of each screen under target/. The device's memory figures
 * come from -Dram.total and -Dram.free, in MB.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        // Long.getLong falls back to 2048 and 1024 when a property is absent or not a number.
        long total = Long.getLong("ram.total", 2048), free = Long.getLong("ram.free", 1024);
        setMemory(total, free);
        System.out.println("Device memory: " + total + " MB, free " + free + " MB");
        // setup() runs create, start, postCreate, resume and visible in one call.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (int id : new int[] {R.id.totalram, R.id.freeram, R.id.prorunning})
            System.out.println(((TextView) activity.findViewById(id)).getText());
        save(activity, "boost");

        activity.findViewById(R.id.setting).performClick();
        settle();
        for (int id : new int[] {R.id.spinner1, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5, R.id.spinner6})
            System.out.println(((Spinner) activity.findViewById(id)).getSelectedItem());
        // Only one of the two game buttons is visible, so the label of whichever shows is printed.
        int shown = activity.findViewById(R.id.run_game).getVisibility() == View.VISIBLE ? R.id.run_game : R.id.install_app;
        System.out.println(((TextView) activity.findViewById(shown)).getText());
        save(activity, "setting");
    }

    static void setMemory(long totalMb, long freeMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // MB to bytes, 1048576 being 2^20: 200 MB becomes 209715200 bytes.
        info.totalMem = totalMb * 1048576L;
        info.availMem = freeMb * 1048576L;
        Context context = RuntimeEnvironment.getApplication();
        // Set on the application's ActivityManager shadow, so every memory query the app makes
        // returns these figures until the next call.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    /** Runs the main looper until no thread runs BoostFragment's code any more. */
    static void settle() throws InterruptedException {
        boolean running = true;
        while (running) {
            Thread.sleep(2);
            running = false;
            for (StackTraceElement[] trace : Thread.getAllStackTraces().values())
                for (StackTraceElement frame : trace)
                    running |= frame.getClassName().startsWith(BoostFragment.class.getName());
            // Idled every round, so what those threads post to the main thread is run, including
            // once more after the last of them ends.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A fixed, exact 1080x1920 size, so the image does not depend on the emulated display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ must exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + name + ".png");
    }
}
