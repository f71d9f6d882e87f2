package com.fenbetia.flybird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;

import com.caltezo.util.PrefsUtil;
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
     * so a changed setting applies on the next frame. It also resets titleResId, pieceResId and
     * speed to fixed values. Nothing is drawn on the canvas here.
     */
    @Override
    protected void onDrawFrame(Canvas canvas) {
        this.titleResId = R.string.snake;
        this.context = this;
        this.pieceResId = R.drawable.snake_piece;

        this.useColorBackground = PrefsUtil.getBoolean(this, "USE_COLOR_BACKGROUND", useColorBackground);
        this.useBitmapBackground = PrefsUtil.getBoolean(this, "USE_BITMAP_BACKGROUND", useBitmapBackground);
        this.selectedColor = PrefsUtil.getInt(this, "SELECT_COLOR", selectedColor);
        this.speed = 30;
    }

    @Override
    protected void onGameStart() {

    }

    @Override
    protected void onGamePause() {

    }

    @Override
    protected void onGameResume() {

    }

    @Override
    protected void onGameOver() {

    }

    @Override
    protected void onGameRestart() {

    }

    @Override
    protected void onGameDestroy() {

    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return null;
    }
}
