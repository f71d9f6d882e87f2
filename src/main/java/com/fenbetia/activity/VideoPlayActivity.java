/*
 * Plays a single fixed video in a full-page player. initView sets up the toolbar, configures the
 * player and its orientation helper, then starts playback. Playback starts either at once or when
 * a shared-element enter transition ends. A back press first leaves landscape fullscreen.
 * Otherwise it releases all players and finishes, either through the normal back handling or after
 * a short delay with a fade. Pause, resume and destroy are forwarded to the player and the
 * orientation helper.
 */
package com.fenbetia.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.transition.Transition;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.caltezo.activity.BaseActivity;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.utils.TransitionListenerAdapter;
import com.fenbetia.utils.ToolbarHelper;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class VideoPlayActivity extends BaseActivity
{

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.video_player)
    StandardGSYVideoPlayer mVideoPlayer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    //外部辅助的旋转，帮助全屏
    private OrientationUtils orientationUtils;

    //是否开启过渡动画，只有在具备transitions后该参数才有效，否则使用普通动画
    private boolean useTransition = false;

    /**
     * Held in a field so onTransitionEnd can be attached to the window's enter transition in
     * setupEnterTransition.
     */
    private Transition sharedElementTransition;

    private String videoUrl ="http://203.0.113.10/public/upload/video/introduce.mp4";

    @Override
    public int getLayoutId() {

        return R.layout.activity_video_play;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState)
    {
        initToolbar();

        initPlayer();

        startPlayback();
    }

    private void initPlayer()
    {


        // The third argument is the title shown in the player's title view, made visible below.
        mVideoPlayer.setUp(videoUrl, true, getResources().getString(R.string.introduce_video));

        mVideoPlayer.setIsTouchWiget(true);

        //设置旋转
        orientationUtils = new OrientationUtils(this, mVideoPlayer);

        // Automatic rotation from the sensor is turned off, so orientation changes only through
        // resolveByClick on the fullscreen button.
        orientationUtils.setEnable(false);


        mVideoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mVideoPlayer.setShowPauseCover(false);
        mVideoPlayer.setSpeed(1f);
        mVideoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置返回按键功能
        mVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }

        });

        mVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Toggles the orientation. onBackPressed reads the resulting screen type to decide
                // whether a back press leaves fullscreen or leaves the screen.
                orientationUtils.resolveByClick();

            }
        });




    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(toolbar, false)
                .transparentStatusBar()
                .addViewSupportTransformColor(toolbar, R.color.colorPrimary)
                .navigationBarColor(R.color.orange)
                .statusBarColor(R.color.black_overlay)
                .statusBarDarkFont(false)
                .statusBarAlpha(0.0f)
                .init();
    }

    private void initToolbar()
    {
        // A single space is set as the title.
        ToolbarHelper.getInstance().setTitle(toolbar, " ");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void startPlayback() {
        // useTransition is initialised to false and not reassigned here, so the else branch starts
        // playback right away. With it true on API 21 or later, playback starts only from the
        // transition-end listener added in setupEnterTransition.
        if (useTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Postpone the shared element enter transition.
            postponeEnterTransition();
            ViewCompat.setTransitionName(mVideoPlayer, "IMG_TRANSITION");

            setupEnterTransition();

            // Schedule the shared element enter transition to start as soon as the transition view has
            // been drawn and its layout has been performed.
            startPostponedEnterTransition();
        } else {
            mVideoPlayer.startPlayLogic();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean setupEnterTransition() {
        sharedElementTransition = getWindow().getSharedElementEnterTransition();
        if (sharedElementTransition != null) {
            // The listener removes itself once it has started playback, so a later run of the same
            // transition object does not start playback again.
            sharedElementTransition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    //处理完成后执行强制播放
                    mVideoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }



    @Override
    public void onBackPressed() {
        // In landscape, back simulates a tap on the fullscreen button, which runs resolveByClick
        // and returns to portrait instead of leaving the screen.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVideoPlayer.getFullscreenButton().performClick();
        } else {
            // Callbacks are cleared and every player is released before the activity goes away, so
            // no player callbacks reach it afterwards.
            mVideoPlayer.setStandardVideoAllCallBack(null);
            GSYVideoPlayer.releaseAllVideos();
            if (useTransition && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                super.onBackPressed();
            } else {
                // The Handler is created on the main thread, so finish and the fade animation run
                // there after a 500 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Written before super so the entry is part of the bundle the base class saves.
        outState.putString("PARAM_URL",videoUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Guards the case where the view field has not been assigned by the binding.
        if (mVideoPlayer != null)
        {
            mVideoPlayer.onVideoPause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mVideoPlayer != null)
        {
            mVideoPlayer.onVideoResume();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Released after super.onDestroy. The orientation helper's listener is released only if
        // initPlayer created the helper.
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }


}
