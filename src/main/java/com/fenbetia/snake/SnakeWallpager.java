/*
 * Runs a snake game as a live wallpaper: background settings are read from shared preferences, and
 * the engine builds a SnakeView sized to the surface on every surface change. Each drawFrame call
 * paints a background (a solid colour, a scaled image centred on the canvas, or the app's game
 * background colour). Unless paused, it then adds a translucent dark wash and the game on top. The
 * direction hooks pass straight to the current SnakeView, so they depend on onSurfaceChanged
 * having created it. The paused flag, lastPage and the bitmaps are shared between the engine's
 * lifecycle callbacks and drawFrame.
 */
package com.fenbetia.snake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.caltezo.utils.PrefsUtil;
import com.gjl.homegame.R;
import com.fenbetia.MyApplication;
import com.fenbetia.utils.BitmapScaler;
import com.fenbetia.widget.FireButtonWidget;
import com.fenbetia.widget.GameWallpaperService;
import com.fenbetia.widget.UpDownWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Snake live wallpaper.
 */
public class SnakeWallpager extends GameWallpaperService {

    /*
     * Member (state) fields
     */
    private Context context;  //上下文环境
    /**
     * Null until the engine's first onSurfaceChanged. drawFrame skips drawing while it is null,
     * but the move hooks and the focus and resume callbacks call it without a null check.
     */
    protected SnakeView snakeView = null; //SnakeView实例
    private boolean useColorBackground = false; //使用纯色背景标记为flase
    private boolean useBitmapBackground = false;  // 使用位图背景标记为false
    private int selectColor = Color.BLACK; //默认设置背景颜色为黑色
    /**
     * Starts as a value that is unlikely to be a stored path, so the first bitmap-background frame
     * decodes the image. After that it holds the SELECT_PAGE value already decoded, so the decode
     * runs only when that setting or the surface size changes.
     */
    private String lastPage = "nowPage";
    /**
     * drawFrame draws scaledBitmap, which is scaledBitmap fitted to the canvas from sourceBitmap.
     * Both are replaced only when lastPage differs from the stored SELECT_PAGE value.
     */
    private Bitmap sourceBitmap, scaledBitmap;
    /**
     * Set by pauseEngine and cleared by resumeEngine and onSurfaceChanged. While it is true,
     * drawFrame paints only the background.
     */
    private boolean paused = false;

    /**
     * Holds the engine from the latest onCreateEngine call; each call replaces it.
     */
    private SnakeEngine engine;

    protected void onIdle() { /* Nothing. */ }

    /**
     * These reads only give starting values. The engine reads the same keys again on every surface
     * change and resume, so a changed setting shows up then.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        nameResId = R.string.snake;  //设置snake游戏的名字
        context = this;
        iconResId = R.drawable.snake_piece; //选择snake游戏tile默认的图片
        //从SharedPreferences中获取是否使用纯色背景
        useColorBackground = PrefsUtil.getBoolean(this,
                "USE_COLOR_BACKGROUND", useColorBackground);
        //从SharedPreferences中获取是否使用位图背景
        useBitmapBackground = PrefsUtil.getBoolean(this,
                "USE_BITMAP_BACKGROUND",useBitmapBackground);
        //读取SharedPreferences中存储的颜色
        selectColor = PrefsUtil.getInt(this,
                "SELECT_COLOR",selectColor);
        refreshRate = 30;  //设置帧率
    }

    /*
     * Uses the SnakeView instance and draws the game state on the provided
     * canvas.
     */
    @Override
    protected void drawFrame(Canvas canvas) {
        // Frames that arrive before the first surface change draw nothing, because the view is
        // only built in onSurfaceChanged.
        if (snakeView != null) {
            canvas.save();
            // If both background flags are set, the solid colour wins and the bitmap branch is
            // never reached.
            if (useColorBackground) {  //如果使用纯色背景
                canvas.drawColor(selectColor); //将背景置为纯色
            }else if (useBitmapBackground){
                /*
                 *如果用户设置了图片背景
                 */
                if (!TextUtils.isEmpty(PrefsUtil.getString(this,
                        "SELECT_PAGE",""))) {
                    /*
                     * 如果用户设置了图片背景
                     */
                    try{
                        // Decoding runs only when the stored path differs from lastPage, which
                        // happens when the user picks another image or onSurfaceChanged resets
                        // lastPage. Other frames reuse scaledBitmap.
                        if (!lastPage.equals(PrefsUtil.getString(this,
                                "SELECT_PAGE", ""))) {
                            sourceBitmap = BitmapFactory.decodeFile(
                                    PrefsUtil.getString(this,
                                            "SELECT_PAGE",""));
                            scaledBitmap = BitmapScaler.getInstance().scaleToScreen(sourceBitmap,
                                    canvas.getWidth(),canvas.getHeight(),0.5f);
                            lastPage = PrefsUtil.getString(this,
                                    "SELECT_PAGE","");
                        }
                        if (scaledBitmap != null) {
                            // Centres the image by splitting the leftover space. For example, a
                            // 720x1280 canvas and a 600x1000 bitmap give left 60 and top 140. A
                            // bitmap larger than the canvas gets negative offsets and is cropped
                            // evenly on both sides.
                            canvas.drawBitmap(scaledBitmap, (canvas.getWidth() -
                                            scaledBitmap.getWidth()) / 2,
                                    (canvas.getHeight() - scaledBitmap.getHeight()) / 2,
                                    null);
                        }
                    }catch (OutOfMemoryError e){
                        // The frame ends here with no wash and no game. If the error came from
                        // decoding or scaling, lastPage was not updated, so the next frame tries
                        // the decode again.
                        return;
                    }
                }else{
                    // With no stored path, the built-in drawable is used. The comparison is then
                    // against the empty string: after the first decode, lastPage becomes "" and
                    // the resource is not decoded again until the next surface change.
                    try{
                        if (!lastPage.equals(PrefsUtil.getString(this,
                                "SELECT_PAGE", ""))) {
                            sourceBitmap = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.timg0);
                            scaledBitmap = BitmapScaler.getInstance().scaleToScreen(sourceBitmap,
                                    canvas.getWidth(), canvas.getHeight(),0.5f);
                            lastPage = PrefsUtil.getString(this,
                                    "SELECT_PAGE", "");
                        }

                        if (scaledBitmap != null) {
                            canvas.drawBitmap(scaledBitmap, (canvas.getWidth() -
                                            scaledBitmap.getWidth()) / 2,
                                    (canvas.getHeight() - scaledBitmap.getHeight()) / 2,
                                    null);
                        }
                    }catch (OutOfMemoryError e){
                        return;
                    }
                }

            } else {
                // Neither background flag is set, so the app's game background colour is used.
                canvas.drawColor(context.getResources().getColor(
                        R.color.game_background));
            }
            if (!paused) {
                // Black at alpha 55 out of 255 (about a fifth) darkens whichever background was
                // drawn before the game is painted over it.
                canvas.drawARGB(55, 0, 0, 0);
                snakeView.draw(canvas);
            }
            canvas.restore();
        }
    }

    /**
     * The service's move hooks here steer the snake: left, right, up and down turn it that way.
     */
    @Override
    protected void moveLeft() { snakeView.moveLeft(); }

    @Override
    protected void moveRight() { snakeView.moveRight(); }

    @Override
    protected void moveUp() { snakeView.moveUp(); }

    @Override
    protected void moveDown() { snakeView.moveDown(); }

    @Override
    protected void pauseGame() {
        // Only logs. The paused state that drawFrame checks is set in pauseEngine instead.
        Log.i("SnakeWallpager","pause: 调试");
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        engine = new SnakeEngine();//创建SnakeEngine实例，并返回
        return engine;
    }

    /**
     * Owns the SnakeView lifecycle: rebuilds it on surface changes, toggles paused on pause and
     * resume, and reloads the background settings.
     */
    private class SnakeEngine extends BaseEngine {

        /*
         * Instantiates the Snake game.
         */
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);//继续处理surface的大小
            //从SharedPreferences中获取是否使用纯色背景
            useColorBackground = PrefsUtil.getBoolean(context,
                    "USE_COLOR_BACKGROUND", false);
            //从SharedPreferences中获取是否使用位图背景
            useBitmapBackground = PrefsUtil.getBoolean(context,
                    "USE_BITMAP_BACKGROUND",useBitmapBackground);
            //读取SharedPreferences中存储的颜色
            selectColor = PrefsUtil.getInt(context,
                    "SELECT_COLOR",selectColor);
            /*
             * Create the SnakeView.
             */
            int wSpec = View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY);//根据大小创建测量规格
            int hSpec = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);
            // Records the snake game as the selected game in the app-wide preferences on every
            // surface change.
            PrefsUtil.putString(MyApplication.getInstance(),"SELECT_GAME","SNAKE_GAME");
            // The cached background was scaled to the old size: the next frame decodes it again.
            lastPage = "nowPage";
            // The view being replaced takes its sounds with it.
            if (snakeView != null) {
                snakeView.soundPool.release();
            }
            // The view is built at the surface's full size, then measured with EXACTLY specs and
            // laid out at the origin. This gives it final bounds without attaching it to a window.
            snakeView = new SnakeView(getBaseContext(), width, height);
            snakeView.measure(wSpec, hSpec);//测量尺寸
            snakeView.layout(0, 0, width, height); //布局在左上角位置
            snakeView.setMode(1); //设置游戏模式
            snakeView.resumeGame();//恢复游戏
            // Clears any pause from before the size change, so the next frame draws the game
            // again.
            paused = false; //设置暂停标志符为false
        }


        @Override
        protected void onFocusLost() {
            super.onFocusLost();
            // Focus loss and focus gain both pass the same mode value to the view.
            snakeView.setMode(1);
        }


        @Override
        protected void onFocusGained() {
            super.onFocusGained();
            snakeView.setMode(1);
        }


        @Override
        protected void pauseEngine() {
            Log.i("SnakeWallpager","onPause: 调试");
            super.pauseEngine();
            paused = true;//设置暂停标志符为true
            //根据设置控制是否隐藏游戏
            boolean hide = PrefsUtil.getBoolean(context,
                    "HIDE_GAME", false);
            // When HIDE_GAME is on, one frame is drawn immediately. Because paused is already
            // true, that frame shows only the background, so the game disappears while the
            // wallpaper is paused.
            if (hide) {
                SurfaceHolder holder = getSurfaceHolder();
                Canvas c = null;
                try {
                    c = holder.lockCanvas();
                    if (c != null) {
                        // A zero-sized canvas is posted back without drawing.
                        if (c.getWidth() > 0 && c.getHeight() > 0) {
                            SnakeWallpager.this.drawFrame(c);
                        }
                    }
                } finally {
                    // Unlocking in finally means a canvas locked here is always posted, even if
                    // drawFrame throws. Errors from posting are logged rather than rethrown.
                    if (c != null) {
                        try {
                            holder.unlockCanvasAndPost(c);
                        } catch (Exception e) {
                            Log.e("SnakeWallpager", "Unlocking canvas: " + e);
                        }
                    }
                }
            }
        }

        @Override
        protected String[] getWidgetLabels() {
            // The base result is discarded and the list is rebuilt here.
            super.getWidgetLabels();
            List<String> buttons = new ArrayList<String>();
            // A label is added only when its widget's preference, keyed by the widget class's
            // simple name, is false or missing. For example, with UpDownWidget set to true and
            // FireButtonWidget unset, the array holds only the fire label.
            if (!preferences.getBoolean(
                    UpDownWidget.class.getSimpleName(), false)) {
                buttons.add(getResources().getString(
                        R.string.direction_button));
            }
            if (!preferences.getBoolean(
                    FireButtonWidget.class.getSimpleName(), false)) {
                buttons.add(getResources().getString(
                        R.string.fire_btn));
            }
            String labels[] = new String[buttons.size()];
            buttons.toArray(labels);//转换成字符串数组
            return labels;
        }

        @Override
        protected void resumeEngine() {
            super.resumeEngine();
            Log.i("SnakeWallpager","onResume: 调试");
            paused = false;//设置暂停标志符为false
            // The game resumes before the settings are reloaded. The new background choices take
            // effect on the next drawFrame.
            snakeView.resumeGame();//恢复游戏
            //从SharedPreferences获取是否使用纯色背景
            useColorBackground = PrefsUtil.getBoolean(context,
                    "USE_COLOR_BACKGROUND", false);
            //从SharedPreferences获取是否使用位图画背景
            useBitmapBackground = PrefsUtil.getBoolean(context,
                    "USE_BITMAP_BACKGROUND",useBitmapBackground);
            //从SharedPreferences获取背景颜色
            selectColor = PrefsUtil.getInt(context,
                    "SELECT_COLOR",selectColor);
        }

    }

}
