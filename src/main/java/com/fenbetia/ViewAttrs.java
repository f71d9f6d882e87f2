package com.fenbetia;

import com.gjl.homegame.R;

/**
 * Styleable attribute arrays for the custom views (what aapt would generate as R.styleable).
 */
public final class ViewAttrs {

    public static final class TileViewAttrs {
        /** Index 0: tileSize. */
        public static final int[] TileView = {R.attr.tileSize};
    }
}
