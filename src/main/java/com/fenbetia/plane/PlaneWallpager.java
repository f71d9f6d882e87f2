/*
 * Runs the plane game as a live wallpaper: drawFrame paints a background, then, unless paused, a
 * dark overlay and the GameView on top. The background is a preference colour, a user-chosen image
 * file, the bundled timg0 image or the game_background colour. PlaneEngine feeds the outer fields:
 * onSurfaceChanged builds a GameView sized to the surface and resets the bitmap cache key,
 * pauseEngine and resumeEngine toggle gamePaused and reread preferences, and onOffsetsChanged
 * records scrollOffset. Input calls such as moveUp forward straight to gameView, so they need a
 * surface change to have happened first.
 */
package com.fenbetia.plane;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class PlaneWallpager extends GameWallpaperService {
    private GameView gameView; //游戏的主画布
    private Context context;  //在服务中获得context
    private PlaneEngine engine; //游戏引擎
    private Bitmap pageBitmap;  //选择页作为背景
    private Bitmap scaledBitmap; //根据整个屏幕的大小缩放背景图
    /**
     * At most one background kind is drawn: drawFrame tests the colour flag first, so if both
     * flags are true the colour wins, and if neither is, the game_background colour resource is
     * used.
     */
    private boolean useColorBackground = false;
    private boolean useBitmapBackground = false;
    private int selectedColor = Color.BLACK; //初始背景颜色
    /**
     * Holds the path the cached scaledBitmap was built from. The starting value only needs to
     * differ from the stored SELECT_PAGE value, so that the first frame decodes. After that the
     * bitmap is decoded again only when that preference or the surface size changes.
     */
    private String lastPagePath = "nowPage"; //上一次选择背景页的路径
    private boolean gamePaused = false;  //设置一个判断游戏是否暂停的参数
    /**
     * Launcher offset, 0.5 meaning centred; it reaches scaleToScreen only when the bitmap is
     * rebuilt, so scrolling alone does not rescale the cached image.
     */
    private float scrollOffset = 0.5f; //桌面的偏移量

    @Override
    public void onCreate() {
        super.onCreate();

        // nameResId, iconResId and refreshRate are fields of the base service, filled in here
        // during onCreate.
        nameResId = R.string.plane;
        context = this;
        iconResId = R.drawable.plane;

        //获得背景颜色类型
        useColorBackground = PrefsUtil.getBoolean(this, "USE_COLOR_BACKGROUND", useColorBackground);
        useBitmapBackground =  PrefsUtil.getBoolean(this, "USE_BITMAP_BACKGROUND", useBitmapBackground);
        //获得颜色值
        selectedColor = PrefsUtil.getInt(this, "SELECT_COLOR", selectedColor);
        refreshRate = 30;
    }


    @Override
    protected void drawFrame(Canvas canvas) {

        // gameView is created in onSurfaceChanged, so frames drawn before the first surface change
        // leave the canvas untouched.
        if (gameView != null) {
            canvas.save();
            Log.i("PlaneWallpager", "draw: 调试");
            //获得颜色类型
            if (useColorBackground) {
                //自定义底色
                canvas.drawColor(selectedColor);
            } else if (useBitmapBackground) {

                // A non-empty SELECT_PAGE path selects an image file; an empty one falls back to
                // the bundled timg0 image.
                if (!TextUtils.isEmpty(PrefsUtil.getString(this, "SELECT_PAGE", ""))) {
                    try {
                        //自定义图片
                        if (!lastPagePath.equals(PrefsUtil.getString(this, "SELECT_PAGE", ""))) {
                            pageBitmap = BitmapFactory.decodeFile(PrefsUtil.getString(this, "SELECT_PAGE", ""));
                            scaledBitmap =
                                    BitmapScaler.getInstance().scaleToScreen(pageBitmap, canvas.getWidth(), canvas.getHeight(), scrollOffset);
                            // The key is written only after decode and scaling return, so an
                            // OutOfMemoryError keeps the old key and the next frame tries again.
                            lastPagePath = PrefsUtil.getString(this, "SELECT_PAGE", "");
                        }

                        if (scaledBitmap != null) {
                            // Centres with integer division: a 1440-wide bitmap on a 1080-wide
                            // canvas gets x = (1080 - 1440) / 2 = -180, cropping 180 pixels on
                            // each side.
                            canvas.drawBitmap(scaledBitmap, (canvas.getWidth() - scaledBitmap.getWidth()) / 2, (canvas.getHeight() - scaledBitmap.getHeight()) / 2, null);
                        }
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the frame ends here, before the overlay and the game
                        // layer are drawn.
                        return;
                    }
                } else {

                    try {
                        //默认背景图片
                        if (!lastPagePath.equals(PrefsUtil.getString(this, "SELECT_PAGE", ""))) {
                            pageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.timg0);
                            scaledBitmap =
                                    BitmapScaler.getInstance().scaleToScreen(pageBitmap, canvas.getWidth(), canvas.getHeight(), scrollOffset);
                            lastPagePath = PrefsUtil.getString(this, "SELECT_PAGE", "");
                        }

                        if (scaledBitmap != null) {
                            canvas.drawBitmap(scaledBitmap, (canvas.getWidth() - scaledBitmap.getWidth()) / 2, (canvas.getHeight() - scaledBitmap.getHeight()) / 2, null);
                        }
                    } catch (OutOfMemoryError e) {
                        return;
                    }
                }

            } else {
                canvas.drawColor(context.getResources().getColor(R.color.game_background));
            }

            //暂停时只绘制背景
            if (!gamePaused) {
                // Alpha 55 of 255, about 22 % black, dims the background beneath the game.
                canvas.drawARGB(55, 0, 0, 0);
                gameView.draw(canvas);
            }
            canvas.restore();
        }
    }

    //实现GameWallpaperService里面的抽象方法
    @Override
    protected void pauseGame() {
        // These forwarders call gameView directly, which only exists once onSurfaceChanged has
        // run.
        gameView.pauseGame();
    }

    @Override
    protected void resumeGame() {
        gameView.resumeGame();
    }

    @Override
    protected void moveUp() {
        gameView.moveUp();
    }

    @Override
    protected void moveLeft() {
        gameView.moveLeft();
    }

    @Override
    protected void moveRight() {
        gameView.moveRight();
    }

    @Override
    protected void onEngineDestroyed() {

    }

    @Override
    public Engine onCreateEngine() {

        engine = new PlaneEngine();

        return engine;
    }


    /**
     * Engine callbacks write the outer service's fields (flags, colour, scrollOffset, gamePaused,
     * gameView), which drawFrame then reads.
     */
    private class PlaneEngine extends GameWallpaperService.BaseEngine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            //重绘、绘图改变
            super.onSurfaceChanged(holder, format, width, height);
            //获得背景颜色预设值-选择好的颜色值
            useColorBackground = PrefsUtil.getBoolean(context, "USE_COLOR_BACKGROUND", false);
            useBitmapBackground = PrefsUtil.getBoolean(context, "USE_BITMAP_BACKGROUND", useBitmapBackground);
            selectedColor = PrefsUtil.getInt(context, "SELECT_COLOR", selectedColor);


            // EXACTLY specs make the GameView measure to the full surface size before it is laid
            // out at the origin.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

            // Marks the plane game as current; SnakeView.broadcastStatus reads the same
            // SELECT_GAME key to pick its broadcast branch.
            PrefsUtil.putString(MyApplication.getInstance(), "SELECT_GAME", "PLANE_GAME");

            // The cached background was scaled to the old size: the next frame decodes it again.
            lastPagePath = "nowPage";
            // Each surface change replaces the previous GameView with a new, started one sized to
            // the new surface.
            gameView = new GameView(getBaseContext());
            gameView.measure(widthSpec, heightSpec);
            gameView.layout(0, 0, width, height);
            gameView.start();
            gamePaused = false;

        }


        @Override
        protected void pauseEngine() {
            Log.i("PlaneWallpager", "onPause: 调试");
            super.pauseEngine();
            //状态3表示游戏结束
            if (gameView.gameState == GameView.STATE_OVER) {
                gameView.restart();
            } else {
                gamePaused = true;
                // With HIDE_GAME set, one frame is posted at once; gamePaused is already true, so
                // drawFrame paints only the background.
                if (PrefsUtil.getBoolean(context, "HIDE_GAME", false)) {
                    //隐藏游戏时只绘制一次背景
                    SurfaceHolder surfaceHolder = getSurfaceHolder();
                    Canvas canvas = null;
                    try {
                        canvas = surfaceHolder.lockCanvas();
                        // Zero-size canvases are skipped so drawFrame never scales a bitmap to an
                        // empty surface.
                        if (canvas != null && canvas.getWidth() > 0 && canvas.getHeight() > 0) {
                            PlaneWallpager.this.drawFrame(canvas);
                        }
                    } finally {
                        // The canvas is posted even if drawFrame throws; a failure while unlocking
                        // is only logged.
                        if (canvas != null) {
                            try {
                                surfaceHolder.unlockCanvasAndPost(canvas);
                            } catch (Exception e) {
                                Log.e("PlaneWallpager", "Unlocking canvas: " + e);
                            }
                        }
                    }
                }
            }
        }


        @Override
        protected String[] getWidgetLabels() {
            super.getWidgetLabels();
            //设置正常状态下的游戏Widget布局
            ArrayList<String> widgets = new ArrayList<String>();
            // Each control is listed unless a preference named after its widget class is true:
            // with neither set the result is [direction, fire], with UpDownWidget set only the
            // fire label remains.
            if (!preferences.getBoolean(UpDownWidget.class.getSimpleName(), false)) {
                widgets.add(getResources().getString(R.string.direction_button));
            }
            if (!preferences.getBoolean(FireButtonWidget.class.getSimpleName(), false)) {
                widgets.add(getResources().getString(R.string.fire_btn));
            }
            String[] result = new String[widgets.size()];
            widgets.toArray(result);
            return result;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            //桌面的附加改变
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            //获得桌面的偏移量
            scrollOffset = xOffset;
            // A step of 0 means the launcher does not page, so the offset is pinned to the centre.
            if (xOffsetStep == 0) {
                scrollOffset = .5f;
            }
        }

        @Override
        protected void resumeEngine() {
            super.resumeEngine();
            Log.i("PlaneWallpager", "onResume: 调试");
            // Clears the pause and rereads the background preferences so changes made while hidden
            // apply on the next frame.
            gamePaused = false;
            //获得背景颜色类型
            useColorBackground = PrefsUtil.getBoolean(context, "USE_COLOR_BACKGROUND", false);//是否选择了颜色作为背景图
            useBitmapBackground = PrefsUtil.getBoolean(context, "USE_BITMAP_BACKGROUND", useBitmapBackground);//是否选择了图片作为背景图
            //获得颜色值
            selectedColor = PrefsUtil.getInt(context, "SELECT_COLOR", selectedColor);
        }
    }

}
