package com.fenbetia.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Round direction pad: a touch turns towards the side of the centre it lands on.
 */
public class UpDownWidget {
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private final float centerX, centerY, radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrows = new Path();

    public UpDownWidget(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        // One triangle near each edge, pointing outwards.
        float far = radius * 0.85f, near = radius * 0.45f, half = radius * 0.25f;
        for (int i = 0; i < 4; i++) {
            float dx = i == 0 ? 1 : i == 1 ? -1 : 0;
            float dy = i == 2 ? 1 : i == 3 ? -1 : 0;
            arrows.moveTo(centerX + dx * far, centerY + dy * far);
            arrows.lineTo(centerX + dx * near - dy * half, centerY + dy * near - dx * half);
            arrows.lineTo(centerX + dx * near + dy * half, centerY + dy * near + dx * half);
            arrows.close();
        }
    }

    public void draw(Canvas canvas) {
        paint.setColor(0x66ffffff);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(0xaa333333);
        canvas.drawPath(arrows, paint);
    }

    public boolean contains(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }

    /**
     * UP, DOWN, LEFT or RIGHT: the larger offset from the centre decides.
     */
    public int direction(float x, float y) {
        float dx = x - centerX, dy = y - centerY;
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? LEFT : RIGHT;
        }
        return dy < 0 ? UP : DOWN;
    }
}
