package com.fenbetia.flybird;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.fenbetia.AppTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSurfaceTest extends AppTest {
    private static final int W = 480, H = 800;
    private GameSurface surface;
    private final Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    @Before
    public void create() {
        surface = new GameSurface(RuntimeEnvironment.getApplication());
        surface.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        surface.layout(0, 0, W, H);
        surface.surfaceCreated(surface.getHolder());
    }

    @After
    public void destroy() {
        surface.surfaceDestroyed(surface.getHolder());
    }

    private Bird bird() {
        return ReflectionHelpers.getField(surface, "bird");
    }

    private void play() {
        surface.draw(canvas);
        surface.resetGame();
    }

    private void touch(int action, float x, float y) {
        surface.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // Job 7: a touch makes the falling bird rise.
    @Test
    public void touchMakesTheBirdRise() {
        for (int i = 0; i < 10; i++) {
            play();
        }
        float y = bird().y;
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        play();
        assertTrue(bird().y < y);
    }

    // Job 7: the ground ends the game and shows the start button, whose press and release restart it.
    @Test
    public void collisionEndsAndStartButtonRestarts() {
        for (int i = 0; i < 300 && GameSurface.idle; i++) {
            play();
        }
        assertFalse(GameSurface.idle);
        int before = bitmap.getPixel(W / 2, H / 2);
        surface.drawStartButton(canvas, new Paint(), GameSurface.idle);
        assertNotEquals(before, bitmap.getPixel(W / 2, H / 2));
        Bird old = bird();
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertFalse(GameSurface.idle);
        touch(MotionEvent.ACTION_DOWN, W / 2f, H / 2f);
        touch(MotionEvent.ACTION_UP, W / 2f, H / 2f);
        assertTrue(GameSurface.idle);
        assertNotSame(old, bird());
        play();
        assertTrue(GameSurface.idle);
    }
}
