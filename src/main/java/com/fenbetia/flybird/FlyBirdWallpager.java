package com.fenbetia.flybird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.caltezo.utils.PrefsUtil;
import com.gjl.homegame.R;
import com.fenbetia.widget.GameWallpaperService;

public class FlyBirdWallpager extends GameWallpaperService {
    private Context context;

    private boolean useColorBackground = false;
    private boolean useBitmapBackground = false;
    private int selectedColor = Color.BLACK;
    private String currentPage = "nowPage";
    private boolean enabled = false;


    /**
     * Every frame re-reads the three background preferences, using the current values as defaults,
     * so a changed setting applies on the next frame. It also resets nameResId, iconResId and
     * refreshRate to fixed values. Nothing is drawn on the canvas here.
     */
    @Override
    protected void drawFrame(Canvas canvas) {
        this.nameResId = R.string.snake;
        this.context = this;
        this.iconResId = R.drawable.snake_piece;

        this.useColorBackground = PrefsUtil.getBoolean(this, "USE_COLOR_BACKGROUND", useColorBackground);
        this.useBitmapBackground = PrefsUtil.getBoolean(this, "USE_BITMAP_BACKGROUND", useBitmapBackground);
        this.selectedColor = PrefsUtil.getInt(this, "SELECT_COLOR", selectedColor);
        this.refreshRate = 30;
    }

    protected void onGameStart() {

    }

    @Override
    protected void pauseGame() {

    }

    @Override
    protected void resumeGame() {

    }

    protected void onGameOver() {

    }

    protected void onGameRestart() {

    }

    @Override
    protected void onEngineDestroyed() {

    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return null;
    }
}
