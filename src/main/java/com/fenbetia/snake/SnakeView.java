/*
 * Plays Snake on a TileView grid, with the snake and food kept as Coordinate lists. Every onDraw
 * calls tick, which advances the game only in mode 2 and only after tickInterval milliseconds
 * since lastTickTime. A move clears the map, steps the head, ends the game on a wall or body hit,
 * grows and speeds up on food, and repaints the snake and food tiles. Keys and the move methods
 * only queue nextDirection, and moveSnake applies it on the next step. Starting a round and dying
 * send a local status broadcast whose content depends on lives and the SELECT_GAME preference.
 */
package com.fenbetia.snake;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.caltezo.utils.PrefsUtil;
import com.gjl.homegame.R;
import com.fenbetia.MyApplication;

import java.util.ArrayList;
import java.util.Random;

/**
 * SnakeView: implementation of a simple game of Snake
 */
public class SnakeView extends TileView {

    private static final Random random = new Random();
    private int mode = 1;//游戏游戏状态 等待1 运行中2 暂停0 游戏死亡3
    /**
     * Reversal checks compare against this, not nextDirection: while moving down, pressing left
     * and then up before the next step leaves left queued, because up is rejected while direction
     * is still 2.
     */
    private int direction = 2;//保持方向 上1 向下2 向右3向左4
    private int nextDirection = 2;//新的方向
    private long score = 0;
    /**
     * resetGame sets 300 ms and each food multiplies by 0.97, truncated to long: 300, 291, 282,
     * 273.
     */
    private long tickInterval = 100;
    /**
     * Starts at 0, so the first tick after entering mode 2 always passes the interval check.
     */
    private long lastTickTime;//上一次tick 毫秒
    private ArrayList<Coordinate> snake = new ArrayList<Coordinate>();//定义一个蛇的位置List
    private ArrayList<Coordinate> food = new ArrayList<Coordinate>();//定义食物的位置List
    private RedrawHandler redrawHandler = new RedrawHandler();
    private TextView scoreView;
    private TextPaint scorePaint;
    private Context context;


    /**
     * Up to 3 simultaneous streams on the ring stream; the two sounds are loaded by every
     * constructor through loadSounds.
     */
    SoundPool soundPool = new SoundPool(3, AudioManager.STREAM_RING, 0);
    boolean soundEnabled = true;
    int eatSoundId;
    int gameOverSoundId;

    protected void loadSounds() {
        Context context = getContext();
        eatSoundId = soundPool.load(context, R.raw.eat, 1);
        gameOverSoundId = soundPool.load(context, R.raw.game_over, 1);
    }

    protected void playSound(int soundId) {
        // Volume 1 on both channels, priority 0, no loop, normal rate.
        if (soundEnabled)
            soundPool.play(soundId, 1, 1, 0, 0, 1);
    }


    //回合数
    int lives = 0;
    //屏幕密度
    private float density;
    /**
     * Multiplied by density once in setUpGraphics: 20 at density 3 becomes 60 pixels.
     */
    private float textSize = 20;

    public SnakeView(Context context, int width, int height) {
        super(context);
        density = this.getResources().getDisplayMetrics().density;
        this.context = context;
        setUpGraphics();
        loadSounds();
    }


    public SnakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = this.getResources().getDisplayMetrics().density;
        this.context = context;
        setUpGraphics();
        loadSounds();
    }

    public SnakeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = this.getResources().getDisplayMetrics().density;
        this.context = context;
        setUpGraphics();
        loadSounds();
    }

    /**
     * Initializes graphics-related stuff in the SnakeView. This method takes care of setting
     * the focusable attribute, creating the paint used for the score, and setting up the SnakeView's
     * tile array.
     */
    private void setUpGraphics() {
        setFocusable(true);
        scorePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        scorePaint.setColor(0xff000000);
        textSize = textSize * density;
        scorePaint.setTextSize(textSize);
        Resources resources = getContext().getResources();
        // Slots 0 to 8; moveSnake draws the body with 1 and the head with 5 (up), 6 (down), 7
        // (left) or 8 (right), and drawFood uses 4.
        setTileCount(9);
        setTileImage(1, resources.getDrawable(R.drawable.redstar));
        setTileImage(2, resources.getDrawable(R.drawable.yellowstar1));
        setTileImage(3, resources.getDrawable(R.drawable.greenstar));
        setTileImage(4, resources.getDrawable(R.drawable.snake_food));
        setTileImage(5, resources.getDrawable(R.drawable.head_n));
        setTileImage(6, resources.getDrawable(R.drawable.head_s));
        setTileImage(7, resources.getDrawable(R.drawable.head_w));
        setTileImage(8, resources.getDrawable(R.drawable.head_e));
    }


    /**
     * Resets the SnakeView.
     */
    private void resetGame() {
        snake.clear();
        food.clear();
        // Six segments in row 7, head (7,7) first and tail (2,7) last; with nextDirection 2 the
        // first step goes down to (7,8).
        snake.add(new Coordinate(7, 7));
        snake.add(new Coordinate(6, 7));
        snake.add(new Coordinate(5, 7));
        snake.add(new Coordinate(4, 7));
        snake.add(new Coordinate(3, 7));
        snake.add(new Coordinate(2, 7));
        nextDirection = 2;
        // Food is placed after the snake so it avoids it; spawnFood needs tilesX and tilesY of at
        // least 3, since Random.nextInt throws for a bound of 0 or less.
        spawnFood();
        spawnFood();
        //初始间隔
        tickInterval = 300L;
        score = 0;
        broadcastStatus(true);
    }

    /**
     * Handles the key strokes.
     *
     * @param keyCode the button that was pushed
     * @param msg     the entire message details
     * @return true if the key press was processed, false otherwise
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean processed = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up doubles as start: in ready or dead mode it starts a fresh round, in pause it
            // resumes, and only while running does it steer.
            if (mode == 1 | mode == 3) {
                resetGame();
                setMode(2);
                tick();
            } else if (mode == 0) {
                setMode(2);
                tick();
            } else if (direction != 2) {
                nextDirection = 1;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Other directions only queue a turn, in any mode.
            if (direction != 1) {
                nextDirection = 2;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (direction != 3) {
                nextDirection = 4;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (direction != 4) {
                nextDirection = 3;
            }
        } else {
            processed = super.onKeyDown(keyCode, msg);
        }
        return processed;
    }

    /**
     * Draws some status text and the actual game board down into the provided
     * {@link Canvas}.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The game advances as a side effect of drawing, so it runs no faster than redraws and no
        // faster than tickInterval allows.
        tick();
        float padding = 35 * density;
        // Baseline at padding + textSize / 2: at density 2, 70 + 20 = 90 pixels.
        canvas.drawText("得分： " + score,
                padding, padding + textSize - textSize / 2, scorePaint);

    }

    public void resumeGame() {
        if (mode == 1 | mode == 3) {
            resetGame();
            setMode(2);
            // setMode(2) already ticks on the mode change, so this tick only moves again if
            // tickInterval has passed since then.
            tick();
        }
        if (mode == 0) {
            setMode(2);
            tick();
        }
    }

    public void moveUp() {
        if (direction != 2) {
            nextDirection = 1;
        }
    }

    public void moveLeft() {
        // A turn opposite to the current direction is ignored: while moving right (3), moveLeft
        // leaves nextDirection unchanged.
        if (direction != 3) {
            nextDirection = 4;
        }
    }

    public void moveRight() {
        if (direction != 4) {
            nextDirection = 3;
        }
    }

    public void moveDown() {
        if (direction != 1) {
            nextDirection = 2;
        }
    }

    public void setTextView(TextView newView) {
        scoreView = newView;
    }

    /**
     * Updates the current mode of the application (RUNNING or PAUSED or the like).
     *
     * @param newMode the new mode
     */
    public void setMode(int newMode) {
        int oldMode = mode;
        mode = newMode;
        // Entering mode 2 from another mode ticks at once and skips the rest, so lives is left
        // unchanged on start or resume.
        if (oldMode != mode & newMode == 2) {
            tick();
            return;
        }

        Resources res = getContext().getResources();

        if (newMode == 0) {
            lives = 0;
            CharSequence str = res.getText(R.string.mode_pause);
        }
        if (newMode == 1) {
            lives = 0;
            CharSequence str = res.getText(R.string.mode_ready);
        }
        if (newMode == 3) {
            lives--;
            broadcastStatus(true);
            String str = res.getString(R.string.mode_lose_prefix)
                    + score + res.getString(R.string.mode_lose_suffix);
        }
    }

    private void spawnFood() {
        Coordinate newCoord = null;
        boolean found = false;
        while (!found) {
            // Choose a new location for our apple
            int newX = 1 + random.nextInt(tilesX - 2);
            int newY = 1 + random.nextInt(tilesY - 2);
            newCoord = new Coordinate(newX, newY);

            // Make sure it's not already under the snake
            boolean collision = false;
            int snakelength = snake.size();
            for (int index = 0; index < snakelength; index++) {
                if (snake.get(index).sameAs(newCoord)) {
                    collision = true;
                }
            }
            // if we're here and there's been no collision, then we have
            // a good location for an apple. Otherwise, we'll circle back
            // and try again
            found = !collision;
        }
        if (newCoord == null) {
            Log.e("SnakeView", "Somehow ended up with a null newCoord!");
        }
        food.add(newCoord);
    }

    public void tick() {
        if (mode == 2) {
            long now = System.currentTimeMillis();
            if (now - lastTickTime > tickInterval) {
                //清空地图
                clearMap();
                moveSnake();
                //画食物
                drawFood();
                lastTickTime = now;
            }
        }
    }

    private void drawFood() {
        for (Coordinate newCoord : food) {
            setTile(4, newCoord.x, newCoord.y);
        }
    }

    private void moveSnake() {

        Coordinate head = snake.get(0);
        Coordinate newSnakLoc = new Coordinate(1, 1);
        boolean ateFood = false;
        //确定最新的蛇的方向
        direction = nextDirection;
        switch (direction) {
            case 1:
                newSnakLoc = new Coordinate(head.x, head.y - 1);
                break;
            case 2:
                newSnakLoc = new Coordinate(head.x, head.y + 1);
                break;
            case 3:
                newSnakLoc = new Coordinate(head.x + 1, head.y);
                break;
            case 4:
                newSnakLoc = new Coordinate(head.x - 1, head.y);
                break;
        }
        //当蛇头坐标超出屏幕坐标时候 ，即蛇撞墙了 游戏结束
        if (newSnakLoc.x < 1 || newSnakLoc.y < 1 || newSnakLoc.x > tilesX - 2 || newSnakLoc.y > tilesY - 2) {
            setMode(3);
            playSound(gameOverSoundId);
            return;
        }

        int snakelength = snake.size();
        //判断自己的头是否碰到身体 ，碰到身体 游戏结束
        for (int snakeIndex = 0; snakeIndex < snakelength; snakeIndex++) {
            Coordinate c = snake.get(snakeIndex);
            if (c.sameAs(newSnakLoc)) {
                setMode(3);
                playSound(gameOverSoundId);
                return;
            }
        }
        //更新蛇的位置. The head is added before new food is placed, so the food can't land on it.
        snake.add(0, newSnakLoc);
        //判断自己的头是否碰到食物
        int foodlength = food.size();
        for (int foodIndex = 0; foodIndex < foodlength; foodIndex++) {
            Coordinate c = food.get(foodIndex);
            if (c.sameAs(newSnakLoc)) {
                food.remove(c);
                ateFood = true;
                spawnFood();//生成新食物
                playSound(eatSoundId);
                // The score is also stored under the "GAME_SOCRE" preference key on every food
                // eaten.
                score++;
                PrefsUtil.putInt(context, "GAME_SOCRE", (int) score);
                tickInterval = (long) (tickInterval * 0.97);
            }
        }
        // Keeping the tail on a food step grows the snake by exactly one segment.
        if (!ateFood) {
            //没吃到食物则去掉尾部
            snake.remove(snake.size() - 1);
        }


        int snakeSegment = 0;
        for (Coordinate c : snake) {
            // Index 0 is the head, since new heads are inserted at the front.
            if (snakeSegment == 0) {
                //画蛇头的方向
                switch (direction) {
                    case 1:
                        setTile(5, c.x, c.y);
                        break;
                    case 2:
                        setTile(6, c.x, c.y);
                        break;
                    case 3:
                        setTile(8, c.x, c.y);

                        break;
                    case 4:
                        setTile(7, c.x, c.y);

                        break;
                }
            } else {
                //画蛇的身体
                setTile(1, c.x, c.y);
            }
            snakeSegment++;
        }
    }

    /**
     * Grid cell with value comparison through sameAs; list operations such as food.remove still
     * match by identity.
     */
    private class Coordinate {
        public int x;
        public int y;

        public Coordinate(int newX, int newY) {
            x = newX;
            y = newY;
        }

        public boolean sameAs(Coordinate other) {
            return x == other.x && y == other.y;
        }

        @Override
        public String toString() {
            return "Coordinate: [" + x + "," + y + "]";
        }
    }

    class RedrawHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Any message advances the game if due and requests a redraw.
            tick();

            invalidate();
        }
    }

    /**
     * Sends a local "com.fenbetia.STATUS" broadcast carrying lives. It adds "increment" 1
     * when the snake game is selected and lives is not negative. Otherwise it adds the "reset"
     * flag.
     */
    private void broadcastStatus(boolean reset) {
        Intent intent;
        String game = PrefsUtil.getString(context, "SELECT_GAME", "");
        // Trace: the first start from ready has lives 0, so it sends increment; a death makes
        // lives -1, so that death and the next resetGame both send reset, until a pause or ready
        // mode sets lives back to 0.
        if (game.equals("SNAKE_GAME") && lives >= 0) {
            intent = new Intent("com.fenbetia.STATUS")
                    .putExtra("lives", lives)
                    .putExtra("increment", 1);
        } else {
            intent = new Intent("com.fenbetia.STATUS")
                    .putExtra("lives", lives)
                    .putExtra("reset", reset);

        }
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }
}
