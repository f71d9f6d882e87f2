package com.fenbetia.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Round fire button.
 */
public class FireButtonWidget {
    private final float centerX, centerY, radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FireButtonWidget(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    public void draw(Canvas canvas) {
        paint.setColor(0x66ffffff);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(0xaaff4444);
        canvas.drawCircle(centerX, centerY, radius * 0.6f, paint);
    }

    public boolean contains(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }
}
