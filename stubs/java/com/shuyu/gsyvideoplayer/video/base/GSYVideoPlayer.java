// Stand-in for GSYVideoPlayer's base player (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer), built on Android's VideoView.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vise.xsnow.http.ViseHttp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout holding a VideoView: plays the URL given to setUp, pauses and resumes with the
 * screen; releaseAllVideos() stops every player that was started.
 */
public class GSYVideoPlayer extends FrameLayout {
    private static final List<WeakReference<GSYVideoPlayer>> STARTED = new ArrayList<>();

    protected final VideoView videoView;
    protected String url;
    /** Paused by onVideoPause while playing, so onVideoResume plays on. */
    private boolean pausedByScreen;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });
    }

    /** Remembers the URL (http://203.0.113.10 mapped through the homegame.server setting). */
    protected void setUrl(String url) {
        this.url = ViseHttp.mapUrl(url);
    }

    /** Hook for subclasses: the media is ready. */
    protected void onVideoPrepared(MediaPlayer mp) {
    }

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        STARTED.add(new WeakReference<>(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void onVideoPause() {
        pausedByScreen = videoView.isPlaying();
        if (pausedByScreen) {
            videoView.pause();
        }
    }

    public void onVideoResume() {
        if (pausedByScreen) {
            pausedByScreen = false;
            videoView.start();
        }
    }

    /** Stops and releases every player started so far. */
    public static void releaseAllVideos() {
        for (WeakReference<GSYVideoPlayer> ref : STARTED) {
            GSYVideoPlayer player = ref.get();
            if (player != null) {
                player.videoView.stopPlayback();
            }
        }
        STARTED.clear();
    }
}
