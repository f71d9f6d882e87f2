/*
 * Steps the game by hand with native graphics. Each play() draws one frame onto a canvas backed by
 * a bitmap and then advances the game by one tick. The canvas override keeps the last text drawn,
 * and the tests read it as the score. Before each test the surface is measured, laid out and given
 * surfaceCreated, and after each test surfaceDestroyed runs. The private fields bird and ground
 * are read by reflection, and the static flag GameSurface.playing shows whether a round is
 * running.
 */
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * NATIVE mode draws real pixels, so getPixel can see the change that drawStartButton makes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSurfaceTest extends AppTest {
    private static final int W = 480, H = 800;
    private GameSurface surface;
    private final Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
    private String score;
    private final Canvas canvas = new Canvas(bitmap) {
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only the latest string is kept, so score is the last text the last frame drew.
            score = text;
            super.drawText(text, x, y, paint);
        }
    };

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
        // Drawing comes before the update, so the text read after play() belongs to the state
        // before that tick.
        surface.draw(canvas);
        surface.updateGame();
    }

    private void touch(int action, float x, float y) {
        surface.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // A touch makes the falling bird rise.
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

    // The ground ends the game with the score shown and the start button, whose press and release restart it.
    @Test
    public void collisionEndsAndStartButtonRestarts() {
        // Nothing touches the screen, so the bird falls to the ground; the loop stops as soon as
        // playing turns false, with 300 ticks as a cap.
        for (int i = 0; i < 300 && GameSurface.playing; i++) {
            play();
        }
        assertFalse(GameSurface.playing);
        assertEquals("0", score);
        int before = bitmap.getPixel(W / 2, H / 2);
        surface.drawStartButton(canvas, new Paint(), GameSurface.playing);
        assertNotEquals(before, bitmap.getPixel(W / 2, H / 2));
        Bird old = bird();
        // A press and release at (10,10) is outside the start button and leaves the game stopped;
        // only a press and release at the centre, where the button was drawn, restarts the game
        // with a new Bird.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertFalse(GameSurface.playing);
        touch(MotionEvent.ACTION_DOWN, W / 2f, H / 2f);
        touch(MotionEvent.ACTION_UP, W / 2f, H / 2f);
        assertTrue(GameSurface.playing);
        assertNotSame(old, bird());
        play();
        assertTrue(GameSurface.playing);
    }

    // The bird kept in each gap passes two pipes; the score shown at game over is that count.
    @Test
    public void gameOverShowsThePipesPassed() {
        play();
        List<float[]> pipes = ReflectionHelpers.getField(ReflectionHelpers.getField(surface, "ground"), "pipes");
        float gap = H / 4f;
        // Each tick puts the bird at y = p[1] + H/8 (p[1] + 100 when H is 800) of the first pipe
        // whose p[2] is 0, so it stays in the gap until two are counted; the loop is capped at
        // 3000 ticks.
        for (int i = 0; i < 3000 && bird().score < 2; i++) {
            for (float[] p : pipes) {
                if (p[2] == 0) {
                    bird().y = p[1] + gap / 2;
                    break;
                }
            }
            play();
        }
        // After two pipes the bird is left alone and falls until the round ends.
        for (int i = 0; i < 300 && GameSurface.playing; i++) {
            play();
        }
        assertFalse(GameSurface.playing);
        assertEquals("2", score);
    }
}
