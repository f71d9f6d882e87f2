package com.fenbetia.snake;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.gjl.homegame.R;

/*
 * TileView: a View that draws a grid of tile bitmaps.
 */
public class TileView extends View {
	
    /**
     * Parameters controlling the size of the tiles and their range within view.
     * Width/Height are in pixels, and Drawables will be scaled to fit to these
     * dimensions. X/Y Tile Counts are the number of tiles that will be drawn.
     */

    protected static int tileSize;
    
    /**
     * Static, so every TileView shares the grid size, tile size and offsets, and the most recently
     * constructed or resized view wins.
     */
    protected static int tilesX;
    protected static int tilesY;
    
    /**
     * Maps integer handles specified by the subclasser to the bitmap
     * that will be drawn for that reference.
     */
    private Bitmap[] tiles;

    /**
     * The tile index at every position of the grid.
     */
    
    private int[][] tileMap;
    
    /**
     * Offsets that center the grid within the view.
     */

    private static int offsetX;
    private static int offsetY;
    private final Paint paint = new Paint();
    
    public TileView(Context context) {
        super(context);
        // Without attributes, tiles are 36 px. The attribute constructors default to 12.
        tileSize = 36;
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TileView);
        
        // Must be positive; onSizeChanged divides by it.
        tileSize = a.getInt(R.styleable.TileView_tileSize, 12);
        
        a.recycle();
    }

    public TileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TileView);
        
        tileSize = a.getInt(R.styleable.TileView_tileSize, 12);
       
        a.recycle();
    }
    /**
     * Allocates room for the given number of tile bitmaps.
     * 
     * @param tileCount
     *            number of distinct tiles
     */
    public void setTileCount(int tileCount) {
        // Must run before setTileImage. Valid tile indexes are 0 to tileCount - 1.
        tiles = new Bitmap[tileCount];
    }
    
    /**
     * Function to set the specified Drawable as the tile for a particular
     * integer reference.
     * 
     * @param tileIndex
     *            unique integer specified (during setup) to refer to this tile
     * @param drawable
     *            the Drawable to be displayed for that tile
     */
    public void setTileImage(int tileIndex, Drawable drawable) {
        // Rendered at the current tileSize. Bitmaps made earlier keep their old size if tileSize
        // changes later.
        Bitmap bitmap = Bitmap.createBitmap(tileSize, tileSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, tileSize, tileSize);
        drawable.draw(canvas);
        tiles[tileIndex] = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // We have a new size to center things within, so update some tallies.
        tilesX = (int) Math.floor(w / tileSize);
        tilesY = (int) Math.floor(h / tileSize);

        offsetX = (w - tileSize * tilesX) / 2;
        offsetY = (h - tileSize * tilesY) / 2;

        // Resizing discards every tile already placed.
        tileMap = new int[tilesX][tilesY];
        clearMap();
    }

    /**
     * Resets all tiles to 0 (empty)
     */
    public void clearMap() {
    	for (int x = 0; x < tilesX; x++) {
    		for (int y = 0; y < tilesY; y++) {
    			// Index 0 means empty. onDraw never draws it, so tiles[0] need not be set.
    			setTile(0, x, y);
    		}
    	}
    }
    public void setTile(int tileIndex, int x, int y) {
    	// Requires onSizeChanged to have run, with 0 <= x < tilesX and 0 <= y < tilesY. There is
    	// no bounds check.
    	tileMap[x][y] = tileIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the map
        for (int x = 0; x < tilesX; x++) {
            for (int y = 0; y < tilesY; y++) {
                if (tileMap[x][y] > 0) {
                    // Any index above 0 placed on the map must already have a bitmap from
                    // setTileImage.
                    canvas.drawBitmap(tiles[tileMap[x][y]], offsetX + (tileSize * x),
                            offsetY + (tileSize * y), paint);
                }
            }
        }
    }
}
