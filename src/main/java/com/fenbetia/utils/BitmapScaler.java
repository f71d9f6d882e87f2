package com.fenbetia.utils;

import android.graphics.Bitmap;

/**
 * Fits a background picture to the screen.
 */
public class BitmapScaler {

    private static final BitmapScaler INSTANCE = new BitmapScaler();

    public static BitmapScaler getInstance() {
        return INSTANCE;
    }

    /**
     * Scales the bitmap to cover width x height keeping its aspect ratio, then crops a
     * width x height window: xOffset picks its left edge (0 left, 0.5 centre, 1 right), the
     * height is cropped evenly. Returns null for a null bitmap.
     */
    public Bitmap scaleToScreen(Bitmap bitmap, int width, int height, float xOffset) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        int x = Math.round((scaledWidth - width) * xOffset);
        Bitmap result = Bitmap.createBitmap(scaled, x, (scaledHeight - height) / 2, width, height);
        if (scaled != bitmap && scaled != result) {
            scaled.recycle();
        }
        return result;
    }
}
