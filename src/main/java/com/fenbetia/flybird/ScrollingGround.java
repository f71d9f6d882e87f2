package com.fenbetia.flybird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Random;

/**
 * The ground strip and the pipes, with a gap in each, scrolling leftwards while running.
 * Sizes come from the canvas of the first draw.
 */
public class ScrollingGround {
    private final Random random = new Random();
    /** Each pipe: {left x, gap top, 1 once counted as passed}. */
    private final ArrayList<float[]> pipes = new ArrayList<float[]>();
    private float width, height, groundTop, pipeWidth, gap, speed, offset;
    private boolean running;

    public ScrollingGround(Context context) {
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * A touch in play makes the bird rise.
     */
    public void handleTouch() {
        if (running) {
            Bird.flap = true;
        }
    }

    /**
     * frameCount is not needed: the scroll position comes from update().
     */
    public void draw(Canvas canvas, Paint paint, int frameCount) {
        if (width == 0) {
            width = canvas.getWidth();
            height = canvas.getHeight();
            groundTop = height * 7 / 8;
            pipeWidth = width / 6;
            gap = height / 4;
            speed = width * 0.0025f;
            addPipe(width * 1.2f);
        }
        int color = paint.getColor();
        paint.setColor(0xff33aa33);
        for (float[] p : pipes) {
            canvas.drawRect(p[0], 0, p[0] + pipeWidth, p[1], paint);
            canvas.drawRect(p[0], p[1] + gap, p[0] + pipeWidth, groundTop, paint);
        }
        paint.setColor(0xff996633);
        canvas.drawRect(0, groundTop, width, height, paint);
        // Darker stripes show the ground moving.
        paint.setColor(0xff775522);
        float stripe = width / 8;
        for (float sx = -offset; sx < width; sx += stripe) {
            canvas.drawRect(sx, groundTop, sx + stripe / 2, groundTop + height / 40, paint);
        }
        paint.setColor(color);
    }

    private void addPipe(float x) {
        float gapTop = height / 8 + random.nextFloat() * (groundTop - gap - height / 4);
        pipes.add(new float[]{x, gapTop, 0});
    }

    public void update() {
        if (!running || width == 0) {
            return;
        }
        offset = (offset + speed) % (width / 8);
        for (float[] p : pipes) {
            p[0] -= speed;
        }
        if (pipes.get(0)[0] + pipeWidth < 0) {
            pipes.remove(0);
        }
        float lastX = pipes.get(pipes.size() - 1)[0];
        if (lastX < width * 0.4f) {
            addPipe(lastX + width * 0.6f + pipeWidth);
        }
    }

    /**
     * Number of pipes whose right edge has newly gone left of x.
     */
    int countPassed(float x) {
        int count = 0;
        for (float[] p : pipes) {
            if (p[2] == 0 && p[0] + pipeWidth < x) {
                p[2] = 1;
                count++;
            }
        }
        return count;
    }

    /**
     * Whether the box touches the ground strip or a pipe outside its gap.
     */
    boolean hits(float left, float top, float right, float bottom) {
        if (bottom >= groundTop) {
            return true;
        }
        for (float[] p : pipes) {
            if (right > p[0] && left < p[0] + pipeWidth && (top < p[1] || bottom > p[1] + gap)) {
                return true;
            }
        }
        return false;
    }
}
