/*
 * Tests the online goods tab against the server at serverUrl. It covers the first page, loading
 * more at the end of the list, scrolling up from the toolbar, pull to refresh, opening an item,
 * releasing views on destroy and showing a server error. The static helpers tab and text are
 * shared with LocalPageFragmentTest: tab builds FragmentActivity with a TAG_PAGE extra and finds
 * the fragment of the asked type, and text reads one TextView of a row after scrolling it into
 * view. Each page carries one ad row at a random place, and goods removes it before names are
 * compared.
 */
package com.fenbetia.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetia.AppTest;
import com.fenbetia.activity.BuyPageActivity;
import com.fenbetia.activity.FragmentActivity;
import com.gjl.homegame.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenbetia.activity.BuyPageActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h640dp")
public class OnlinePageFragmentTest extends AppTest {

    public static <T extends Fragment> T tab(String tag, Class<T> type) {
        return tab(Robolectric.buildActivity(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FragmentActivity.class).putExtra("TAG_PAGE", tag)).setup().get(), type);
    }

    static <T extends Fragment> T tab(FragmentActivity a, Class<T> type) {
        // Pending work runs before the search so the fragment list is current; if no fragment
        // matches, the AssertionError names the missing type.
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    public static String text(RecyclerView list, int position, int id) {
        // Scrolling first gives the row a view holder; a row whose layout lacks the id is taken to
        // be the ad and reads AD.
        list.scrollToPosition(position);
        idle();
        TextView t = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return t == null ? "AD" : t.getText().toString();
    }

    private static OnlinePageFragment count(OnlinePageFragment f, int n) {
        // Rows come from the server asynchronously, so the test waits for the count instead of
        // reading it at once.
        waitFor(() -> f.recyclerView.getAdapter().getItemCount() == n);
        return f;
    }

    private static String name(OnlinePageFragment f, int i) {
        return text(f.recyclerView, i, R.id.goods_name);
    }

    // the rows from..to-1 with their one ad (placed at random among them) taken out
    private static List<String> goods(OnlinePageFragment f, int from, int to) {
        List<String> names = new ArrayList<>();
        for (int i = from; i < to; i++) {
            names.add(name(f, i));
        }
        // Each range must hold exactly one AD: remove drops one, and the next check fails if a
        // second is left, so 11 rows give 10 names.
        assertTrue(names.remove("AD"));
        assertFalse(names.contains("AD"));
        return names;
    }

    private static void scrollToEnd(OnlinePageFragment f) {
        // Starting at the top and scrolling far past the end reaches the last row, which is where
        // a further load starts.
        f.recyclerView.scrollToPosition(0);
        idle();
        f.recyclerView.scrollBy(0, 100000);
        idle();
    }

    private static void pull(OnlinePageFragment f) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A drag at x=100 from y=10 to y=1500 pulls far enough to start a refresh; all four events
        // share one down time, so they form a single gesture.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
            f.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        idle();
        Method end = View.class.getDeclaredMethod("onAnimationEnd"); // the spinner's animation, not run here
        end.setAccessible(true);
        // The spinner is the layout's ImageView child, and ending its animation lets the refresh
        // go on.
        for (int i = 0; i < f.refreshLayout.getChildCount(); i++) {
            if (f.refreshLayout.getChildAt(i) instanceof ImageView) {
                end.invoke(f.refreshLayout.getChildAt(i));
            }
        }
    }

    @Test
    public void firstPageInThreeColumnGridWithAnAd() {
        // 11 rows are ten goods plus one ad.
        OnlinePageFragment f = count(tab("TAG_ONLINE", OnlinePageFragment.class), 11);
        assertEquals(3, ((GridLayoutManager) f.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("背景1", "背景2", "背景3", "背景4", "背景5", "背景6", "背景7", "背景8", "背景9", "背景10"), goods(f, 0, 11));
    }

    @Test
    public void endOfListLoadsMoreToolbarScrollsUpAndPullReloads() throws Exception {
        OnlinePageFragment f = count(tab("TAG_ONLINE", OnlinePageFragment.class), 11);
        scrollToEnd(f);
        // 16 rows are the first 11 plus the next page's four goods and its ad.
        count(f, 16);
        assertEquals(Arrays.asList("背景11", "背景12", "背景13", "背景14"), goods(f, 11, 16));
        scrollToEnd(f); // loads again only if finishLoadMore ended the last load
        // The third load adds one row, so the count becomes 17.
        count(f, 17);
        f.toolbar.performClick();
        idle();
        // A toolbar click brings the list back to the top, so it cannot scroll further up.
        assertFalse(f.recyclerView.canScrollVertically(-1));
        pull(f);
        // The refresh replaces everything with the first page again, which is 11 rows, and the
        // spinner stops.
        count(f, 11);
        assertFalse(f.refreshLayout.isRefreshing());
    }

    @Test
    public void itemOpensBuyPage() {
        OnlinePageFragment f = count(tab("TAG_ONLINE", OnlinePageFragment.class), 11);
        // Because the ad is placed at random, 背景2 sits at row 2 if the ad is at row 0 or 1 and at
        // row 1 otherwise, so its row is looked up.
        int row = Arrays.asList(name(f, 0), name(f, 1), name(f, 2)).indexOf("背景2");
        f.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent i = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(BuyPageActivity.class.getName(), i.getComponent().getClassName());
        // The expected extras are buy mode, id 2, the image path under the server, the name, and 8
        // as the integral.
        assertEquals(Arrays.asList(buyPageTag, "2", serverUrl() + "/public/upload/goods/2.png", "背景2", "8"), Arrays.asList(i.getStringExtra(selectPageTag),
                i.getStringExtra(pageIdKey), i.getStringExtra(pageUrlKey), i.getStringExtra(pageNameKey), i.getStringExtra(integralKey)));
    }

    @Test // leaving the screen releases the online tab's bindings
    public void closingTheScreenReleasesTheTab() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("TAG_PAGE", "TAG_ONLINE")).setup();
        OnlinePageFragment f = count(tab(c.get(), OnlinePageFragment.class), 11);
        c.destroy();
        // After destroy the fragment's recyclerView field is null, which shows its bound views
        // were released.
        assertNull(f.recyclerView);
    }

    @Test
    public void serverErrorToastsItsMessage() throws Exception {
        // Port 0 lets the system pick a free local port.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // The HTTP status is 200 and the failure is carried by code 500 in the body; the toast
            // shows the part of msg after the colon.
            byte[] b = "{\"code\":500,\"msg\":\"服务器错误:维护中\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        try {
            // The app takes its server address from this property, so this points it at the local
            // server.
            System.setProperty("homegame.server", "http://127.0.0.1:" + s.getAddress().getPort());
            tab("TAG_ONLINE", OnlinePageFragment.class);
            waitFor(() -> "维护中".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The server is stopped in finally, so a failed wait does not leave it holding its
            // port.
            s.stop(0);
        }
    }
}
