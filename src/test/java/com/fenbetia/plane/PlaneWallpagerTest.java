/*
 * Drives the plane live wallpaper through Robolectric the way a system would. Before each test it
 * stores a black colour background, creates the service and its engine, reports a visible 480 by
 * 800 surface and reads the private game view by reflection. Frames are drawn into one shared
 * bitmap after the shadow clock moves on by a given number of milliseconds. Touches are single
 * ACTION_DOWN events. Tests put enemies straight into the game's list, so a hit or a crash happens
 * without waiting for one to spawn.
 */
package com.fenbetia.plane;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaneWallpagerTest extends AppTest {
    /**
     * U is the step for touch points: (3U, H-2U) = (180, 680) moves the plane right, (U, 680)
     * moves it left and (W-2U, 680) = (360, 680) fires, as the assertions below show.
     */
    private static final int W = 480, H = 800, U = 60, BG = 0xff000000;
    private PlaneWallpager service;
    private PlaneWallpager.Engine engine;
    private GameView game;
    private final Bitmap frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

    @Before
    public void start() {
        // BG is the same opaque black that playsTheGame compares the plane's centre pixel against,
        // so a different colour there means the plane was drawn.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "USE_COLOR_BACKGROUND", true);
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "SELECT_COLOR", BG);
        service = Robolectric.setupService(PlaneWallpager.class);
        engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, W, H);
        engine.onVisibilityChanged(true);
        // gameView is private, so it is read by reflection, and read again wherever a test reports
        // a new surface.
        game = ReflectionHelpers.getField(service, "gameView");
    }

    private void frame(long ms) {
        // Moving the shadow clock first means code that reads SystemClock sees exactly ms pass
        // before the frame is drawn.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
        service.drawFrame(new Canvas(frame));
    }

    private void touch(float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * The rectangle is as wide as the plane and runs from H/5 = 160 px to H/20 = 40 px above its
     * top, so a bullet fired straight up meets it.
     */
    private RectF enemyAbovePlane() {
        RectF e = new RectF(game.plane.left, game.plane.top - H / 5f, game.plane.right, game.plane.top - H / 20f);
        game.enemies.add(e);
        return e;
    }

    // The frame shows the plane; the pad moves it; a fired bullet scores on an enemy.
    @Test
    public void playsTheGame() {
        // Setting up the service is expected to record PLANE_GAME as the selected game.
        assertEquals("PLANE_GAME", PrefsUtil.getString(RuntimeEnvironment.getApplication(), "SELECT_GAME", ""));
        frame(10);
        assertNotEquals(0xff000000, frame.getPixel((int) game.plane.centerX(), (int) game.plane.centerY()));
        float left = game.plane.left;
        // One step is W/10 = 48 px. One move right and then two moves left leave the plane 48 px
        // left of where it started.
        touch(3 * U, H - 2 * U);
        assertEquals(left + W / 10f, game.plane.left, 0.5f);
        touch(U, H - 2 * U);
        touch(U, H - 2 * U);
        assertEquals(left - W / 10f, game.plane.left, 0.5f);
        RectF enemy = enemyAbovePlane();
        touch(W - 2 * U, H - 2 * U);
        // The bullet is counted right away, before any frame is drawn.
        assertEquals(1, game.bullets.size());
        // 50 ms is enough for the bullet to cross the 40 px gap. The hit removes both the bullet
        // and the enemy, and the score goes up by one.
        frame(50);
        assertEquals(1, game.score);
        assertTrue(game.bullets.isEmpty());
        assertTrue(!game.enemies.contains(enemy));
        assertEquals(GameView.STATE_RUNNING, game.gameState);
    }

    // A control hidden by its preference (its class name) takes no touches.
    @Test
    public void hiddenPadIgnoresTouches() {
        // The key is the name of the control to hide. The surface is reported again, and the view
        // read again, so the new setting takes effect.
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "UpDownWidget", true);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, W, H);
        game = ReflectionHelpers.getField(service, "gameView");
        float left = game.plane.left;
        touch(3 * U, H - 2 * U);
        assertEquals(left, game.plane.left, 0f);
        // Only the move control is hidden: the fire touch still adds a bullet.
        touch(W - 2 * U, H - 2 * U);
        assertEquals(1, game.bullets.size());
    }

    // Invisible pauses the game (no steps, no moves), visible resumes it.
    @Test
    public void visibilityPausesAndResumes() {
        frame(10);
        RectF enemy = enemyAbovePlane();
        float top = enemy.top, left = game.plane.left;
        engine.onVisibilityChanged(false);
        // While the wallpaper is invisible, neither the frame nor the touch changes the enemy or
        // the plane.
        frame(50);
        touch(3 * U, H - 2 * U);
        assertEquals(top, enemy.top, 0f);
        assertEquals(left, game.plane.left, 0f);
        engine.onVisibilityChanged(true);
        frame(50);
        assertTrue(enemy.top > top);
    }

    // An enemy reaching the plane ends the game; pausing then restarts it.
    @Test
    public void gameOverRestartsOnPause() {
        frame(10);
        // A full-width enemy ending 1 px above the plane overlaps it after any downward step,
        // whatever its column.
        game.enemies.add(new RectF(0, game.plane.top - 12, W, game.plane.top - 1));
        frame(50);
        assertEquals(GameView.STATE_OVER, game.gameState);
        engine.onVisibilityChanged(false);
        assertEquals(GameView.STATE_RUNNING, game.gameState);
        assertTrue(game.enemies.isEmpty());
    }
}
