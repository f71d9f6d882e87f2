/*
 * Checks IntroduceActivity, which the game list opens with a select_item index. Items 0 and 1 send
 * the user to the system live-wallpaper chooser, preset to that game's wallpaper service. Item 2
 * runs a GameSurface inside the activity itself. The video button leads to VideoPlayActivity,
 * which streams the intro clip from the test server. Activities are built with Robolectric, and
 * the next started Intent is read from the shadow instead of actually being launched.
 */
package com.fenbetia.activity;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenbetia.AppTest;
import com.fenbetia.flybird.GameSurface;
import com.fenbetia.fragment.GameListFragment;
import com.fenbetia.plane.PlaneWallpager;
import com.fenbetia.snake.SnakeWallpager;
import com.gjl.homegame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IntroduceActivityTest extends AppTest {

    /**
     * Shared with other tests. select_item picks the game by its position in the item_title array.
     */
    static IntroduceActivity intro(int item) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IntroduceActivity.class).putExtra("select_item", item);
        return Robolectric.buildActivity(IntroduceActivity.class, i).setup().get();
    }

    // A game row in the list opens IntroduceActivity for that game.
    @Test
    public void gameRowOpensIntro() {
        FragmentActivity a = MainScreenTest.start(null, true).get();
        RecyclerView rv = MainScreenTest.list(MainScreenTest.shown(a, GameListFragment.class));
        // Row 1 is the second game, and the started intent must carry that same adapter position
        // as select_item.
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("select_item", -1));
    }

    // Snake and plane: the main button opens the live-wallpaper chooser naming the game's service.
    @Test
    public void wallpaperGamesOpenChooser() {
        Class<?>[] services = {SnakeWallpager.class, PlaneWallpager.class};
        // Covers items 0 and 1 only, the two games that have a wallpaper service. services[item]
        // lines up with those indexes.
        for (int item = 0; item < 2; item++) {
            IntroduceActivity a = intro(item);
            assertEquals(a.getResources().getStringArray(R.array.item_title)[item], a.introTitle.getText().toString());
            click(a.findViewById(R.id.set_wallpaper_button));
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
            // The chooser must name the exact wallpaper service component, not just the app's
            // package.
            ComponentName c = chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
            assertEquals(new ComponentName(a, services[item]), c);
        }
    }

    // Fly-bird: the main button shows a GameSurface instead of starting anything.
    @Test
    public void flyBirdPlaysInApp() {
        IntroduceActivity a = intro(2);
        click(a.findViewById(R.id.set_wallpaper_button));
        // A null next activity shows the click started nothing, unlike the wallpaper games.
        assertNull(shadowOf(a).getNextStartedActivity());
        ViewGroup content = a.findViewById(android.R.id.content);
        // The surface must be the last child of the content view, so it is drawn on top of the
        // activity's own layout.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof GameSurface);
    }

    // The video button opens VideoPlayActivity, which plays the server's introduce.mp4.
    @Test
    public void videoButtonPlaysIntroVideo() {
        IntroduceActivity a = intro(0);
        click(a.findViewById(R.id.video_button));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        VideoPlayActivity v = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
        VideoView video = null;
        // The player holds its VideoView among other children, so it is found by type; if several
        // match, the last one wins.
        for (int i = 0; i < v.mVideoPlayer.getChildCount(); i++) {
            if (v.mVideoPlayer.getChildAt(i) instanceof VideoView) {
                video = (VideoView) v.mVideoPlayer.getChildAt(i);
            }
        }
        assertEquals(serverUrl() + "/public/upload/video/introduce.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        // full screen, then back leaves full screen first and closes the screen only the second time
        v.mVideoPlayer.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
        v.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
        assertFalse(v.isFinishing());
        v.onBackPressed();
        // Idling 500 ms of main-looper time lets work posted with a delay by the second back press
        // run before finishing and playback are checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(v.isFinishing());
        assertFalse(video.isPlaying());
    }
}
