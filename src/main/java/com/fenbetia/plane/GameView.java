package com.fenbetia.plane;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.gjl.homegame.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * The plane shooter: the plane moves along the bottom and fires upwards at enemies falling from
 * the top, which speed up with time and score. An enemy reaching the plane's row ends the game.
 * Each draw advances the game by the time passed since the last one.
 */
public class GameView extends View {
    public static final int STATE_READY = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_OVER = 3;
    /** Longest step one frame may advance, so a late frame does not jump. */
    private static final long MAX_STEP = 100;

    public int gameState = STATE_READY; //游戏状态 准备1 运行2 结束3
    int score;
    Random random = new Random();
    final ArrayList<RectF> enemies = new ArrayList<RectF>();
    final ArrayList<RectF> bullets = new ArrayList<RectF>();
    final RectF plane = new RectF();
    private boolean paused;
    private long lastTime;
    private long playTime;   //本局已进行的毫秒数
    private long nextSpawn;  //距下一个敌机的毫秒数
    private final Bitmap planeSource;
    private Bitmap planeBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GameView(Context context) {
        super(context);
        planeSource = BitmapFactory.decodeResource(getResources(), R.drawable.plane);
    }

    /**
     * Scales the plane to an eighth of the width and puts it at the bottom centre.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int pw = w / 8;
        int ph = pw * planeSource.getHeight() / planeSource.getWidth();
        planeBitmap = Bitmap.createScaledBitmap(planeSource, pw, ph, true);
        float top = h - ph - h / 20f;
        plane.set((w - pw) / 2f, top, (w + pw) / 2f, top + ph);
    }

    public void start() {
        enemies.clear();
        bullets.clear();
        score = 0;
        playTime = 0;
        nextSpawn = 0;
        paused = false;
        plane.offsetTo((getWidth() - plane.width()) / 2f, plane.top);
        lastTime = SystemClock.uptimeMillis();
        gameState = STATE_RUNNING;
    }

    public void restart() {
        start();
    }

    public void pauseGame() {
        paused = true;
    }

    public void resumeGame() {
        paused = false;
        lastTime = SystemClock.uptimeMillis();
    }

    public void moveLeft() {
        movePlane(-getWidth() / 10f);
    }

    public void moveRight() {
        movePlane(getWidth() / 10f);
    }

    /**
     * Fires a bullet from the plane's nose.
     */
    public void moveUp() {
        if (gameState != STATE_RUNNING || paused) {
            return;
        }
        float w = getWidth() / 60f, h = getHeight() / 40f;
        bullets.add(new RectF(plane.centerX() - w / 2, plane.top - h, plane.centerX() + w / 2, plane.top));
    }

    private void movePlane(float dx) {
        if (gameState != STATE_RUNNING || paused) {
            return;
        }
        float left = Math.max(0, Math.min(getWidth() - plane.width(), plane.left + dx));
        plane.offsetTo(left, plane.top);
    }

    /**
     * Advances the game by ms milliseconds: spawns, moves, hits and the end of the game.
     */
    private void step(long ms) {
        int w = getWidth(), h = getHeight();
        playTime += ms;
        nextSpawn -= ms;
        if (nextSpawn <= 0) {
            float size = w / 10f;
            float x = random.nextFloat() * (w - size);
            enemies.add(new RectF(x, -size, x + size, 0));
            nextSpawn = Math.max(400, 1500 - score * 50);
        }
        // Screen heights per second: enemies from 0.12 up, bullets 1.
        float enemyMove = h * (0.12f + playTime / 200000f + score * 0.01f) * ms / 1000f;
        float bulletMove = h * ms / 1000f;
        for (Iterator<RectF> it = bullets.iterator(); it.hasNext(); ) {
            RectF b = it.next();
            b.offset(0, -bulletMove);
            if (b.bottom < 0) {
                it.remove();
            }
        }
        for (Iterator<RectF> it = enemies.iterator(); it.hasNext(); ) {
            RectF e = it.next();
            e.offset(0, enemyMove);
            for (Iterator<RectF> bt = bullets.iterator(); bt.hasNext(); ) {
                if (RectF.intersects(e, bt.next())) {
                    bt.remove();
                    it.remove();
                    score++;
                    e = null;
                    break;
                }
            }
            if (e != null && e.bottom >= plane.top) {
                gameState = STATE_OVER;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (gameState == STATE_RUNNING && !paused) {
            step(Math.min(now - lastTime, MAX_STEP));
        }
        lastTime = now;
        canvas.drawBitmap(planeBitmap, plane.left, plane.top, null);
        paint.setColor(Color.RED);
        for (RectF e : enemies) {
            canvas.drawRect(e, paint);
        }
        paint.setColor(Color.YELLOW);
        for (RectF b : bullets) {
            canvas.drawRect(b, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(getWidth() / 18f);
        canvas.drawText("得分： " + score, getWidth() / 20f, getWidth() / 10f, paint);
        if (gameState == STATE_OVER) {
            canvas.drawText("游戏结束", getWidth() / 20f, getWidth() / 5f, paint);
        }
    }
}
