/*
 * Runs a side-scrolling bird game on a SurfaceView. Creating the surface starts a DrawThread. Each
 * pass of its loop locks the canvas, paints it white, draws sky, ground, bird, score and, after a
 * game over, a start button, then advances all three objects and posts the frame. A collision
 * found in draw stops the three objects and clears the shared playing flag. Touches then go to the
 * start button, and a press and release on it rebuilds the objects and starts a fresh thread. The
 * running flag and the current drawThread reference together decide when a loop ends.
 */
package com.fenbetia.flybird;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gjl.homegame.R;

public class GameSurface extends SurfaceView implements
        SurfaceHolder.Callback {    //SurfaceView: 继承View类
    /**
     * playing is static, so every GameSurface shares it. True means play is on. False means the game
     * is over and the start button is shown.
     */
    public static boolean playing = true;
    public int viewWidth;
    /**
     * Set to 1 when ACTION_DOWN lands on the start button and reset to 0 on restart; ACTION_UP
     * restarts the game only while it is 1.
     */
    public int startPressed;
    Canvas canvas;
    /**
     * Written on the UI thread and read by the draw loop, so volatile makes each change visible to
     * the loop at its next check.
     */
    private volatile boolean running;
    /** The one draw loop that may run; an older one ends at its next check. */
    private volatile Thread drawThread;
    private Bitmap startButton;
    private int frameCount = 0;
    SurfaceHolder holder = this.getHolder();// 获取SurfaceHolder
    private Paint paint;
    private ScrollingGround ground;
    private SkyBackground background;
    Context context;
    private Bird bird;

    public static void setPlaying(boolean playing) {
        GameSurface.playing = playing;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public GameSurface(final Context context) {
        super(context);
        // Registering here lets surfaceCreated and surfaceDestroyed below start and stop the draw
        // loop.
        holder.addCallback(this);
        paint = new Paint();  //创建画笔
        ground = new ScrollingGround(context);
        background = new SkyBackground(context);
        this.context = context;
        bird = new Bird(this.context);
    }

    // 在Surface的大小发生改变时激发
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    // 在创建时激发，一般在这里调用画图的现成
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d("tag", "创建");
        Resources resources = this.context.getResources();
        // Decoded on every surface creation; drawStartButton and the touch hit test both need it,
        // so they rely on surfaceCreated having run.
        startButton = BitmapFactory.decodeResource(resources, R.drawable.start_button);

        //启动画线程
        running = true;
        playing = true;
        //设置ground，background两个类属性
        ground.setRunning(true);
        bird.setRunning(true);
        background.setRunning(true);
        viewWidth = this.getWidth();
        startPressed = 0;
        // Each call starts a new thread. An earlier thread ends once it sees running turn false
        // or that it is no longer the current draw thread.
        drawThread = new DrawThread();
        drawThread.start();// 开启线程当然就是调用Thread类的start方法了
    }

    // 销毁时激发，一般在这里将画图的线程停止、释放
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        // running set to false ends the loop after its current frame; playing goes back to true,
        // so a new surface starts in play.
        playing = true;
        Log.d("tag", "回收");
    }

    @Override
    public void draw(Canvas canvas) {
        background.draw(canvas, paint);
        // The ground is handed frameCount before the increment, so the count goes up once per
        // drawn frame.
        ground.draw(canvas, paint, frameCount);
        frameCount++;

        //draw bird
        bird.draw(canvas, paint);

        //Game over check
        if (bird.checkCollision(ground)) {
            ground.setRunning(false);
            background.setRunning(false);
            bird.setRunning(false);
            playing = false;
        }
        // The size stays on the shared paint, so draws with it in the next frame start at 150
        // unless they set their own size.
        paint.setTextSize(150);
        // Example: on a 1080-wide view the score text starts at x = 500, with its baseline at y =
        // 200.
        canvas.drawText("" + bird.score, getWidth() / 2 - 40, 200, paint);
    }

    /**
     * Called from the loop after draw, so each posted frame shows the state before this step.
     */
    public void updateGame() {
        background.update();
        ground.update();
        bird.update();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While playing, every action of a touch, whether down, move or up, goes to the ground's
        // handler.
        if (playing) {
            ground.handleTouch();
            Log.d("tag", "店家");
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int touchX = (int) event.getX();
                    Log.d("tag", "" + touchX);
                    int touchY = (int) event.getY();
                    Log.d("tag", "" + touchY);
                    // The hit test uses strict bounds around the centred button: on a 1080-wide
                    // view with a 300-wide button, x must lie between 390 and 690, both excluded.
                    if (touchX < getWidth() / 2 + startButton.getWidth() / 2 && touchX > getWidth() / 2 - startButton.getWidth() / 2) {
                        if (touchY < getHeight() / 2 + startButton.getHeight() / 2 && touchY > getHeight() / 2 - startButton.getHeight() / 2) {
                            startPressed = 1;
                            // Stopping the loop here means no frame is drawn between this press
                            // and the restart on release.
                            running = false;
                            Log.d("tag", "" + running);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (startPressed == 1) {
                        GameSurface.this.restartGame();
                        Log.d("tag", "zhongxin");
                        break;
                    }
                    break;
                default:
                    // Other actions, such as a move, still reach the ground's handler while the
                    // game is over.
                    ground.handleTouch();
                    Log.d("tag", "店家");
                    break;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture, so ACTION_UP arrives
        // after ACTION_DOWN.
        return true;
    }

    public void drawStartButton(Canvas canvas, Paint paint, Boolean playing) {
        if (!playing) {
            canvas.drawBitmap(startButton, getWidth() / 2 - startButton.getWidth() / 2, getHeight() / 2 - startButton.getHeight() / 2, paint);
        }
    }

    /**
     * Replaces ground, sky and bird with new instances, so score and positions start over, then
     * raises the flags and starts a new thread; reassigning drawThread makes any older loop exit
     * at its next check.
     */
    public void restartGame() {
        ground = new ScrollingGround(context);
        background = new SkyBackground(context);
        this.context = context;
        bird = new Bird(this.context);

        //启动画线程

        running = true;
        playing = true;
        //设置ground，background两个类属性
        ground.setRunning(true);
        bird.setRunning(true);
        background.setRunning(true);
        viewWidth = this.getWidth();
        startPressed = 0;
        drawThread = new DrawThread();
        drawThread.start();// 开启线程当然就是调用Thread类的start方法了
    }

    class DrawThread extends Thread {
        /**
         * 创建并且启动一个新线程调用这个函数
         */
        @Override
        public void run() {
            // Both conditions are read on every pass; a cleared flag or a newer thread ends this
            // loop.
            while (running && drawThread == this) {
                // lockCanvas returns null while the surface is not ready; then nothing is drawn
                // and the loop tries again.
                canvas = holder.lockCanvas();
                // 先锁定当前surfaceView的画布
                if (canvas != null) {
                    // 进行实际的绘图过程
                    canvas.drawColor(Color.WHITE);
                    draw(canvas);
                    // Drawn after the scene, so the button sits on top of it.
                    GameSurface.this.drawStartButton(canvas, paint, playing);
                    GameSurface.this.updateGame();
                    if (canvas != null) {
                        // 把图画好，提交
                        holder.unlockCanvasAndPost(canvas);
                    }
                    try {
                        // The 10 ms pause comes after posting, so each frame takes its draw time
                        // plus 10 ms.
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
