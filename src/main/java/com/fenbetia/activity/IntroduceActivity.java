/*
 * Fills a game page from the item_icon, item_title and item_name arrays at the index given by
 * select_item. Its main button either opens the live-wallpaper chooser for the snake or plane
 * service or, for index 2, lays a full-screen GameSurface over the page. The other button opens
 * VideoPlayActivity. The index must be valid for all three arrays, or the lookups throw.
 */
package com.fenbetia.activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltezo.activity.BaseActivity;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.flybird.GameSurface;
import com.fenbetia.plane.PlaneWallpager;
import com.fenbetia.snake.SnakeWallpager;
import com.fenbetia.utils.ToolbarHelper;

/**
 * Introduces one game (extra "select_item": its index in the item_* arrays; 0 snake, 1 plane,
 * 2 fly-bird). The main button sets snake or plane as the live wallpaper, or plays fly-bird here.
 */
public class IntroduceActivity extends BaseActivity {

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.intro_icon)
    ImageView introIcon;
    @BindView(R.id.intro_title)
    TextView introTitle;
    @BindView(R.id.intro_text)
    TextView introText;
    @BindView(R.id.set_wallpaper_button)
    Button setWallpaperButton;

    /**
     * Index into the item_* arrays; 0 (snake) when the extra is absent.
     */
    private int selectItem;
    /** The fly-bird game once started; null before. */
    GameSurface gameSurface;

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        selectItem = getIntent().getIntExtra("select_item", 0);
        // A TypedArray is needed to read drawable ids from an array resource, and it is recycled
        // once read.
        TypedArray icons = getResources().obtainTypedArray(R.array.item_icon);
        introIcon.setImageResource(icons.getResourceId(selectItem, 0));
        icons.recycle();
        // Kept in a local because the toolbar title below reuses it.
        String title = getResources().getStringArray(R.array.item_title)[selectItem];
        introTitle.setText(title);
        introText.setText(getResources().getStringArray(R.array.item_name)[selectItem]);
        // Only fly-bird (index 2) is played in the app; every other index gets the wallpaper
        // label.
        setWallpaperButton.setText(selectItem == 2 ? R.string.intro_start_game : R.string.intro_set_wallpaper);

        ToolbarHelper.getInstance().setTitle(toolbar, title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarView(R.id.status_bar).statusBarColor(R.color.colorPrimary).init();
    }

    @OnClick({R.id.set_wallpaper_button, R.id.video_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_wallpaper_button:
                if (selectItem == 2) {
                    // Fly-bird is played in the app: the game covers the whole screen.
                    gameSurface = new GameSurface(this);
                    // addContentView adds the view above the existing content instead of replacing
                    // it.
                    addContentView(gameSurface, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // The system's live-wallpaper chooser, preset to this game's service.
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // Index 0 picks SnakeWallpager; any other index that reaches here picks
                    // PlaneWallpager.
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this,
                            selectItem == 0 ? SnakeWallpager.class : PlaneWallpager.class));
                    // The user still confirms in the system screen, and this activity gets no
                    // result back.
                    startActivity(intent);
                }
                break;
            case R.id.video_button:
                // Started without extras, whichever game is shown.
                startActivity(new Intent(this, VideoPlayActivity.class));
                break;
        }
    }
}
