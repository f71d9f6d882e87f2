/*
 * Starts the app the way a phone launch would, but inside one JUnit test. The backend's address is
 * published as a system property, and the storage permissions are granted, before the launcher
 * activity is built. The test then gives background work about 3 s, in 30 rounds of a 100 ms sleep
 * each followed by running everything queued on the main looper. After that it walks the decor
 * view and any dialog still showing, printing their texts depth-first, and draws the decor view
 * into a PNG. The backend is stopped in finally, whether or not any of this fails.
 */
package com.fenbetia.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import homegame.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: Robolectric is the Android host. It starts the backend stand-in on
 * 127.0.0.1, points homegame.server at it, launches the manifest's launcher activity as a phone
 * would (storage permission granted), runs the main looper until the first requests have answered,
 * prints what the screen shows and saves a screenshot to target/start-screen.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The address the server actually uses is read back from baseUrl().
        BackendServer server = BackendServer.start(0);
        // This must be set before the activity is built, or the first requests would not see it.
        System.setProperty("homegame.server", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // This gives null if the manifest has no launcher activity, and the next line then
            // fails.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible before
            // returning it.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Sleeping lets threads answer. Idling the looper then runs the callbacks they posted,
            // so later rounds see what earlier ones produced.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            System.out.println("== Screen: " + activity.getClass().getSimpleName());
            printTexts(activity.getWindow().getDecorView(), "  ");
            // The shown list also keeps dialogs that have since closed, so isShowing() filters
            // them out.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("== Dialog:");
                    printTexts(dialog.getWindow().getDecorView(), "  ");
                }
            }
            View root = activity.getWindow().getDecorView();
            // createBitmap throws on a zero size, which an unlaid-out decor view would have, so
            // each side is at least 1.
            Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The relative path is resolved against the JVM's working directory.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Prints the text of every shown TextView (buttons and tabs included) under the view. */
    private static void printTexts(View view, String indent) {
        // isShown() is false when the view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so every line gets the same indent whatever
                // its depth.
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
