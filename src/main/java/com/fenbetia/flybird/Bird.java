package com.fenbetia.flybird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The bird: a fixed x, falling under gravity on every update() and rising after a touch.
 * Sizes come from the canvas of the first draw.
 */
public class Bird {
    /**
     * Set by ScrollingGround.handleTouch() (the touch in play), taken by the next update().
     */
    static volatile boolean flap;

    public int score;  //穿过的管道数
    float x, y, radius;
    private float velocity, gravity, lift;
    private boolean running;

    public Bird(Context context) {
        flap = false;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (radius == 0) {
            int w = canvas.getWidth(), h = canvas.getHeight();
            radius = w / 20f;
            x = w / 4f;
            y = h * 0.4f;
            // Per update (about 10 ms): a fall speeding up by h/6600, a flap rising at h/200.
            gravity = h * 0.00015f;
            lift = h * 0.005f;
        }
        int color = paint.getColor();
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(x + radius / 2, y - radius / 3, radius / 5, paint);
        paint.setColor(color);
    }

    /**
     * One step of flight; the top of the screen stops the bird.
     */
    public void update() {
        if (!running || radius == 0) {
            return;
        }
        if (flap) {
            flap = false;
            velocity = -lift;
        }
        velocity += gravity;
        y += velocity;
        if (y < radius) {
            y = radius;
            velocity = 0;
        }
    }

    /**
     * Counts the pipes the bird has passed and tells whether it hits the ground or a pipe.
     */
    public boolean checkCollision(ScrollingGround ground) {
        score += ground.countPassed(x - radius);
        return ground.hits(x - radius, y - radius, x + radius, y + radius);
    }
}
