/*
 * Tests FragmentActivity, the main screen that switches four tab fragments inside R.id.container,
 * together with its first-launch privacy dialog, update check and storage-permission handling.
 * Static helpers start the screen with a chosen tab and privacy flag, find the single visible tab
 * fragment, give a RecyclerView a fixed layout so its rows bind, and read a row's text. Other test
 * classes reuse these helpers. Ads, pages, user data and the update APK come from the test server,
 * so several tests wait or settle until those answers have been handled.
 */
package com.fenbetia.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;
import com.fenbetia.fragment.GameListFragment;
import com.fenbetia.fragment.LocalPageFragment;
import com.fenbetia.fragment.OnlinePageFragment;
import com.fenbetia.fragment.UserFragment;
import com.fenbetia.upload.UpdateManager;
import com.gjl.homegame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * SHOW_SCRET is written before the build, so the screen already knows whether the privacy
     * dialog was accepted. A null tag leaves TAG_PAGE out, and the default game tab opens. The
     * trailing idle lets posted fragment work finish before callers inspect the screen.
     */
    static ActivityController<FragmentActivity> start(String tag, boolean privacySeen) {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "SHOW_SCRET", privacySeen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        if (tag != null) {
            intent.putExtra("TAG_PAGE", tag);
        }
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        idle();
        return c;
    }

    /**
     * Tabs that are not shown stay in the container but are hidden, so isHidden decides
     * visibility. The null assertion fails if two tabs are shown at once, and the isInstance check
     * fails if none is shown or the wrong one is.
     */
    static <F extends Fragment> F shown(FragmentActivity a, Class<F> type) {
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) {
                assertNull("one tab shown", visible);
                visible = f;
            }
        }
        assertTrue(type.isInstance(visible));
        return type.cast(visible);
    }


    /**
     * Measuring and laying out at a fixed 1080x3000 size makes the list bind its rows, so
     * findViewHolderForAdapterPosition has holders to return.
     */
    static RecyclerView list(Fragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        return rv;
    }

    /**
     * Works only on rows that list() has bound. A row outside the laid-out area has no holder, and
     * the call throws NullPointerException.
     */
    static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    // Each radio button shows its fragment alone; TAG_PAGE and a new intent open a tab.
    @Test
    public void tabsSwitchFragments() {
        FragmentActivity a = start(null, true).get();
        shown(a, GameListFragment.class);
        click(a.findViewById(R.id.radio_online_background));
        shown(a, OnlinePageFragment.class);
        click(a.findViewById(R.id.radio_local_background));
        shown(a, LocalPageFragment.class);
        click(a.findViewById(R.id.radio_mine));
        shown(a, UserFragment.class);
        click(a.findViewById(R.id.radio_game));
        shown(a, GameListFragment.class);

        // A screen opened with TAG_PAGE must also check the matching radio button, not just show
        // the fragment.
        ActivityController<FragmentActivity> c = start("TAG_LOCAL", true);
        shown(c.get(), LocalPageFragment.class);
        assertTrue(((RadioButton) c.get().findViewById(R.id.radio_local_background)).isChecked());
        // newIntent goes to the running screen, which must switch to the user tab in place rather
        // than open a new screen.
        c.newIntent(new Intent().putExtra("TAG_PAGE", "TAG_ME"));
        idle();
        shown(c.get(), UserFragment.class);
        assertTrue(((RadioButton) c.get().findViewById(R.id.radio_mine)).isChecked());
    }

    // A recreated screen takes back its tabs: one fragment each, the open tab still shown.
    @Test
    public void recreatedScreenKeepsItsTabs() {
        ActivityController<FragmentActivity> c = start("TAG_ONLINE", true);
        click(c.get().findViewById(R.id.radio_local_background));
        // Only the online and local tabs were ever made, so a restore that added fresh fragments
        // beside the restored ones would count more than 2.
        c.recreate();
        idle();
        FragmentActivity a = c.get();
        int tabs = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            tabs += f.getId() == R.id.container ? 1 : 0;
        }
        assertEquals(2, tabs);
        // The local tab's single row is the default background saved at start.
        assertEquals(1, list(shown(a, LocalPageFragment.class)).getAdapter().getItemCount());
        assertTrue(((RadioButton) a.findViewById(R.id.radio_local_background)).isChecked());
        click(a.findViewById(R.id.radio_online_background));
        shown(a, OnlinePageFragment.class);
    }

    // A tab whose view is made again (detached, then attached) lists its rows again.
    @Test
    public void tabViewsMadeAgainListAgain() {
        loginNewUser();
        String[] tags = {"TAG_LOCAL", "TAG_ONLINE", "TAG_ME"};
        // rows[i] is the expected row count for tags[i] with a newly logged-in user.
        int[] rows = {1, 11, 5};
        for (int i = 0; i < tags.length; i++) {
            FragmentActivity a = start(tags[i], true).get();
            Fragment f = shown(a, Fragment.class);
            // commitNow runs each transaction synchronously. Detaching destroys the fragment's
            // view and attaching builds it again, while the fragment object itself survives.
            a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            // rows[i] is copied to a local because the lambda below cannot capture the changing
            // loop variable i.
            int n = rows[i];
            waitFor(() -> list(f).getAdapter().getItemCount() == n);
        }
    }

    // Answers (ads, pages, the user and the missions) that come after the screen is gone are dropped.
    @Test
    public void answersAfterTheScreenIsGoneAreDropped() {
        loginNewUser();
        ActivityController<FragmentActivity> c = start(null, true);
        c.get().showTab("TAG_ONLINE");
        c.get().showTab("TAG_ME");
        c.get().showTab("TAG_GAME"); // the game tab asks for an ad again
        c.pause().stop().destroy(); // the two new tabs are made, send their requests and go
        // The test has no assertion. It passes as long as handling the answers that arrive after
        // destroy throws nothing.
        for (int i = 0; i < 3; i++) {
            settle();
        }
    }

    // The privacy dialog shows on the first launch; OK stores SHOW_SCRET so the next launch skips it.
    @Test
    public void privacyDialogShownOnce() {
        // false marks the privacy text as not yet accepted, so the dialog must show on this
        // launch.
        start(null, false);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView message = d.findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.screat_text), message.getText().toString());
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(d.isShowing());
        assertTrue(PrefsUtil.getBoolean(RuntimeEnvironment.getApplication(), "SHOW_SCRET", false));

        // Clearing the recorded dialogs means a null result below proves the second launch, which
        // reads the stored flag, showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Granted storage and a newer server version: the dialog shows the change log, update downloads and installs.
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // Storage is granted up front, so the screen can go straight to the update check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity a = start(null, true).get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = d.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("新增游戏背景"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent starts asynchronously, so the test waits for a started activity
        // before reading it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served;
        try (InputStream in = new URL(serverUrl() + "/public/upload/updata/homegame.apk").openStream()) {
            served = in.readAllBytes();
        }
        // The APK is handed over as a content URI with read permission granted. Reading it back
        // through the resolver must match the served file byte for byte.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = a.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served, in.readAllBytes());
        }
        assertFalse(d.isShowing());
    }

    // Storage permission refused: no update check, a write_strong toast.
    @Test // a forced update offers no "later" and can't be cancelled
    public void forcedUpdateCannotBeDeclined() {
        FragmentActivity a = start(null, true).get();
        // Builds the update dialog directly, with no server check, so the forced case can be
        // tested on its own.
        new UpdateManager.Builder().setContext(a).setApkUrl(serverUrl() + "/public/upload/updata/homegame.apk")
                .setChangeLog("log").setForceUpgrade(true).build();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update hides the negative button, and a back press must leave the dialog open.
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        d.onBackPressed();
        assertTrue(d.isShowing());
    }

    @Test
    public void refusedPermissionToasts() {
        FragmentActivity a = start(null, true).get();
        // A denied result for the storage permission stands for the user refusing the request.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(a.getString(R.string.write_strong), ShadowToast.getTextOfLatestToast());
        // No dialog at all means the update check never ran after the refusal.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // The local tab lists the default background saved at start and stores the count in PAGE_NUMBER.
    @Test
    public void localTabListsDefaultBackground() {
        FragmentActivity a = start("TAG_LOCAL", true).get();
        RecyclerView rv = list(shown(a, LocalPageFragment.class));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("默认背景", text(rv, 0, R.id.local_name));
        // The default background is written under files/homegame at start, so its file must be
        // non-empty.
        assertTrue(new File(a.getFilesDir(), "homegame/默认背景.png").length() > 0);
        // PAGE_NUMBER stores the local row count, which is 1 with only the default background.
        assertEquals(1, PrefsUtil.getInt(a, "PAGE_NUMBER", 0));
    }

    // The game list shows the three games (title and text line) and then the ad row.
    @Test
    public void gameListShowsGamesAndAd() {
        FragmentActivity a = start(null, true).get();
        RecyclerView rv = list(shown(a, GameListFragment.class));
        String[] titles = a.getResources().getStringArray(R.array.item_title);
        String[] names = a.getResources().getStringArray(R.array.item_name);
        // Three game rows plus one ad row give 4 items, with the ad at position 3.
        assertEquals(4, rv.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(rv, i, R.id.game_title));
            assertEquals(names[i], text(rv, i, R.id.game_text));
        }
        ViewGroup ad = (ViewGroup) rv.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(R.id.ad_container, ad.getId());
        // The test ad's view is a TextView reading AD, so finding it inside ad_container shows the
        // ad row was filled.
        assertEquals("AD", ((TextView) ad.getChildAt(0)).getText().toString());
    }
}
