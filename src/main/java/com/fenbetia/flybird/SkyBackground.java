/*
 * Paints a sky colour and three white oval clouds. update() advances a shared offset, and draw()
 * places each cloud from it, so the clouds drift left and wrap round. Sizes are re-read from the
 * canvas on every draw, and update() does nothing until the first draw has set width.
 */
package com.fenbetia.flybird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A blue sky with clouds drifting leftwards while running.
 */
public class SkyBackground {
    private float width, height, offset;
    private boolean running;

    public SkyBackground(Context context) {
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void draw(Canvas canvas, Paint paint) {
        width = canvas.getWidth();
        height = canvas.getHeight();
        canvas.drawColor(0xff88ccee);
        int color = paint.getColor();
        paint.setColor(0xffffffff);
        // Three clouds, each wrapping round from the left edge to the right.
        float cloud = width / 4;
        for (int i = 0; i < 3; i++) {
            // Adding 2*(width+cloud) keeps the sum positive before the remainder. For example,
            // with width 800, cloud 200, i 0 and offset 100: 1900 % 1000 = 900, and 900 - 100 =
            // 800.
            float cx = (i * width / 3 + 2 * (width + cloud) - offset) % (width + cloud) - cloud / 2;
            float cy = height * (0.1f + 0.12f * i);
            canvas.drawOval(new RectF(cx - cloud / 2, cy - cloud / 5, cx + cloud / 2, cy + cloud / 5), paint);
        }
        paint.setColor(color);
    }

    public void update() {
        if (running && width > 0) {
            // offset wraps at width plus a quarter width, the same cycle length that draw uses for
            // the clouds.
            offset = (offset + width * 0.0008f) % (width + width / 4);
        }
    }
}
