// Stand-in for GSYVideoPlayer's standard player (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): a VideoView with a title, back and full-screen buttons.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * The player with its controls: a top bar (back button, title) and a full-screen button at the
 * bottom right. A tap on the video pauses or plays it when touch control is on.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    /** Told when the video is ready and when it has played to the end. */
    public interface StandardVideoAllCallBack {
        void onPrepared(String url);

        void onAutoComplete(String url);
    }

    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private boolean touchEnabled;
    private float speed;
    private StandardVideoAllCallBack callBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_media_previous);
        top.addView(backButton);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!touchEnabled) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callBack != null) {
                    callBack.onAutoComplete(url);
                }
            }
        });
    }

    /** Remembers the URL (cacheWithPlay plays no part here) and shows the title. */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        setUrl(url);
        titleView.setText(title);
    }

    public void setIsTouchWiget(boolean enabled) {
        touchEnabled = enabled;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    /** A paused VideoView keeps its last frame, so no cover is drawn either way. */
    public void setShowPauseCover(boolean show) {
    }

    /** Playback speed, applied when the video is ready; 0 or less keeps normal speed. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onVideoPrepared(MediaPlayer mp) {
        if (speed > 0) {
            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
        }
        if (callBack != null) {
            callBack.onPrepared(url);
        }
    }
}
