/*
 * Drives the app inside Robolectric from its launcher activity through at most ten screens,
 * reporting each one as printed text and a PNG. run copies target/device into the app's data
 * directory before the first activity is built, and copies the data back only if the loop finishes
 * without an exception. In each round, run builds the started Intent into an activity and
 * waitForNext advances the main looper to catch the next started Intent. show then prints and
 * draws the screen. When nothing was started, the next name from start.taps is clicked and the
 * wait repeats. main turns the JUnit result into the process exit status.
 */
package com.tordetor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordetor.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, with Robolectric as the host: the application is created, the launcher
 * activity starts, and each activity that the app starts is started in turn, until the app waits for the user.
 * Each screen's texts are printed and a PNG of it is written to target/start/. The app's stored data (preferences,
 * database, cache) is kept in target/device between runs. The user's taps can be given as view id names in the
 * system property start.taps (e.g. "simplified,select_woman"): each is tapped, in turn, when the app waits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * A relative path, resolved against the working directory. If a run throws, the copy back
     * never happens, so this keeps the previous run's state.
     */
    private static final File DEVICE = new File("target/device");
    private static final File SHOTS = new File("target/start");

    /**
     * Prints each failure's stack trace to stderr and exits with 1 if anything failed, 0
     * otherwise, so a script can check the run.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = app.getDataDir();
        // Done before any activity exists, so the app starts with the preferences and database of
        // the last run. On a first run, copy finds no directory and does nothing.
        copy(DEVICE.toPath(), data.toPath());
        Intent intent = new Intent(app, StartActivity.class);
        // With the property unset, split gives one empty string, which the isEmpty check treats as
        // no taps. An empty entry such as "a,,b" stops tapping there.
        String[] taps = System.getProperty("start.taps", "").split(",");
        // The cap of ten stops an app that keeps starting activities. The loop also ends once a
        // screen starts nothing and no tap is left.
        for (int screen = 1, tap = 0; intent != null && screen <= 10; screen++) {
            // The Intent names the class only by string. asSubclass throws ClassCastException if
            // that class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Waiting before show lets the screen's startup work run on the looper before it is
            // printed and drawn.
            intent = waitForNext(app);
            show(screen, activity);
            // A tap is used only when the screen started nothing by itself. The second wait lets
            // the click's work start the next activity; a null result there ends the loop.
            if (intent == null && tap < taps.length && !taps[tap].isEmpty()) {
                System.out.println("   tap: " + taps[tap]);
                // An unknown name makes getIdentifier return 0 and findViewById return null, so
                // performClick throws NullPointerException and the run fails.
                activity.findViewById(app.getResources().getIdentifier(taps[tap++], "id", app.getPackageName()))
                        .performClick();
                intent = waitForNext(app);
            }
        }
        copy(data.toPath(), DEVICE.toPath());
    }

    /** Runs the main looper, as time passes, until an activity is started or the app has been idle for 8 s. */
    private static Intent waitForNext(Application app) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 40 rounds of 200 ms make the 8 s. Each round advances the looper's clock and also sleeps
        // in real time, so work on other threads can finish and post back.
        for (int i = 0; i < 40; i++) {
            looper.idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(200);
            Intent next = shadowOf(app).getNextStartedActivity();
            // An Intent without a component is not returned, because run needs a class name to
            // build the activity.
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    private static void show(int screen, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screen + ". " + activity.getClass().getSimpleName());
        printTexts(root);
        // A view that has not been laid out has width or height 0, which createBitmap rejects, so
        // each is raised to at least 1.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SHOTS.mkdirs();
        // Named by screen number and class, so a later run overwrites the files of the same names.
        File png = new File(SHOTS, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png);
    }

    /**
     * Invisible and gone views are skipped together with their whole subtree. The walk is
     * depth-first in child order, so texts print in layout order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Files are overwritten but never deleted, so a file removed on one side stays on the other.
     */
    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Resolving by string lets the two paths belong to different file systems. For the
                // root itself the relative path is empty and target is the destination directory.
                // Files.walk lists each directory before its contents, so directories exist before
                // their files are copied.
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
