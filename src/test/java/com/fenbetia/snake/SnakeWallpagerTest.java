/*
 * Checks the snake live wallpaper through Robolectric: what it draws behind the game, how the
 * touch pad sets the next direction, and what a pause shows. Each test first writes its
 * preferences and then calls start(), so the service is created with those settings in place.
 * Frames are drawn into one shared bitmap, and single pixels are compared with a small tolerance.
 * The snake's private list and next direction are read by reflection.
 */
package com.fenbetia.snake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnakeWallpagerTest extends AppTest {
    private static final int W = 480, H = 800, U = 60;
    private SnakeWallpager service;
    private SnakeWallpager.Engine engine;
    private final Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

    /**
     * The surface is never made visible here. pauseHidesTheGame does that itself.
     */
    private void start() {
        service = Robolectric.setupService(SnakeWallpager.class);
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, W, H);
    }

    private int draw(int x, int y) {
        service.drawFrame(new Canvas(frame));
        return frame.getPixel(x, y);
    }

    /**
     * Scales each channel by 200/255 with integer division. For example, 0xff3080c0 becomes
     * rgb(37, 100, 150), since 48*200/255 = 37, 128*200/255 = 100 and 192*200/255 = 150.
     */
    private static int dimmed(int c) {
        return Color.rgb(Color.red(c) * 200 / 255, Color.green(c) * 200 / 255, Color.blue(c) * 200 / 255);
    }

    private static void assertColor(int expected, int actual) {
        // Checks blue, green and red (shifts 0, 8, 16) to within 2 and ignores alpha, so small
        // rounding in drawing does not fail the test. The failure message shows the actual colour
        // in hex.
        for (int shift = 0; shift < 24; shift += 8) {
            int e = expected >> shift & 0xff, a = actual >> shift & 0xff;
            assertEquals(Integer.toHexString(actual), e, a, 2);
        }
    }

    private void touch(float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private int[] head() {
        // The first cell of the private snake list is taken as the head. Its x and y are grid
        // cells, not pixels.
        Object c = ((List<?>) ReflectionHelpers.getField(service.snakeView, "snake")).get(0);
        return new int[]{ReflectionHelpers.<Integer>getField(c, "x"), ReflectionHelpers.<Integer>getField(c, "y")};
    }

    private int next() {
        return ReflectionHelpers.<Integer>getField(service.snakeView, "nextDirection");
    }

    // The colour background (dimmed) behind the game.
    @Test
    public void colourBackground() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "USE_COLOR_BACKGROUND", true);
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "SELECT_COLOR", 0xff3080c0);
        start();
        assertColor(dimmed(0xff3080c0), draw(1, 1));
    }

    // The chosen picture (SELECT_PAGE) as the background.
    @Test
    public void chosenPictureBackground() throws Exception {
        Bitmap solid = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid 8 by 8 picture has the same colour at every point, however it is scaled, so
        // pixel (1, 1) must show it dimmed.
        solid.eraseColor(0xff20c040);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "USE_BITMAP_BACKGROUND", true);
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "SELECT_PAGE", file.getPath());
        start();
        assertColor(dimmed(0xff20c040), draw(1, 1));
    }

    // The pad's touches turn the snake, which moves on its tick.
    @Test
    public void padSteersTheSnake() throws Exception {
        start();
        // The pad is centred on (2U, H-2U) = (120, 680): right (180, 680), below (120, 740), above
        // (120, 620), left (60, 680).
        assertEquals(8, head()[1]);
        touch(3 * U, H - 2 * U);
        // Waits 320 ms of real time, which the test takes to be enough for one tick, before the
        // next frame moves the snake.
        Thread.sleep(320);
        draw(0, 0);
        assertEquals(8, head()[0]);
        // Touches before a tick overwrite each other: the code goes from 2 (below) to 1 (above),
        // and only the last one counts.
        touch(2 * U, H - U);
        assertEquals(2, next());
        touch(2 * U, H - 3 * U);
        assertEquals(1, next());
        Thread.sleep(320);
        draw(0, 0);
        // Direction 1 moved the head from row 8 to row 7.
        assertEquals(7, head()[1]);
        touch(U, H - 2 * U);
        assertEquals(4, next());
    }

    // With HIDE_GAME, pausing leaves only the undimmed background.
    @Test
    public void pauseHidesTheGame() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "HIDE_GAME", true);
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "USE_COLOR_BACKGROUND", true);
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "SELECT_COLOR", 0xff3080c0);
        start();
        engine.onVisibilityChanged(true);
        int[] h = head();
        // The centre of the head's cell, with 36 px cells and offsets 6 and 4: half of what is
        // left of 480 and 800 after 13 and 22 cells. A head at (8, 8) gives (312, 310).
        int x = 6 + 36 * h[0] + 18, y = 4 + 36 * h[1] + 18;
        assertNotEquals(dimmed(0xff3080c0), draw(x, y));
        engine.onVisibilityChanged(false);
        // With HIDE_GAME, the paused frame shows the background at full strength where the head
        // was.
        assertColor(0xff3080c0, draw(x, y));
    }
}
