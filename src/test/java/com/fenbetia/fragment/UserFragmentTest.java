/*
 * Tests the me tab of FragmentActivity, opened with TAG_PAGE set to TAG_ME. It covers the name and
 * points shown when logged out and after login, the mission list and its rewards, the reward video
 * and ad click missions, and the function rows. open() writes SHOW_SCRET, builds the host, takes
 * its first fragment as UserFragment and settles. dialog, ok and shown need the host and f that
 * open() sets. Logged-in tests call loginNewUser before open and compare the points shown with
 * points(token) from the server.
 */
package com.fenbetia.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltezo.dialog.ShowDialog;
import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;
import com.fenbetia.activity.FragmentActivity;
import com.fenbetia.activity.LoginActivity;
import com.fenbetia.activity.SetActivity;
import com.fenbetia.activity.VipNoticeActivity;
import com.gjl.homegame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w400dp-h1600dp")
public class UserFragmentTest extends AppTest {

    private FragmentActivity host;
    private UserFragment f;

    private void open() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.putBoolean(app, "SHOW_SCRET", true);
        host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent(app, FragmentActivity.class).putExtra("TAG_PAGE", "TAG_ME")).setup().get();
        // This assumes the me page is the manager's first fragment; the cast fails otherwise.
        f = (UserFragment) host.getSupportFragmentManager().getFragments().get(0);
        settle();
    }


    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private ShowDialog dialog() {
        return (ShowDialog) host.getSupportFragmentManager().findFragmentByTag("ALERT_DIALOG_TAG");
    }

    private void ok() {
        click(((AlertDialog) dialog().getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private String shown() {
        return f.userIntegral.getText().toString();
    }

    @Test // logged out: login_register and 0; the name opens LoginActivity, whose LOGIN_OK reloads
    public void loggedOutThenLoginOk() {
        open();
        assertEquals(host.getString(R.string.login_register), f.userName.getText().toString());
        assertEquals("0", shown());
        // Clicking the name while logged out starts LoginActivity for a result, and the test
        // checks that instead of going through its screens.
        click(f.userName);
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The user is logged in directly and the expected name is read from
        // App.Users.GetUserCenter, so the check does not depend on a fixed name.
        String token = loginNewUser();
        String name = call(token, "App.Users.GetUserCenter").getAsJsonObject("data")
                .getAsJsonObject("user_data").get("user_name").getAsString();
        // Delivering the LOGIN_OK result is what makes the fragment load the user again.
        shadowOf(host).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("type", "LOGIN_OK"));
        waitFor(() -> name.equals(f.userName.getText().toString()));
        // A new user shows 20 points.
        assertEquals("20", shown());
    }

    @Test // logged in: the missions sorted by id; mission 3 completes at once, a second time is refused
    public void missionsAndSignIn() {
        String token = loginNewUser();
        open();
        // Five missions come from the server, and the wait covers that asynchronous load.
        waitFor(() -> f.recyclerView.getAdapter().getItemCount() == 5);
        assertEquals("20", shown());
        String[] titles = {"完善资料", "邀请好友", "每日签到", "观看视频", "点击广告"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) row(f.recyclerView, i).findViewById(R.id.mission_title)).getText().toString());
        }
        // Row 2 is the daily sign-in mission; it adds 2 points, taking 20 to 22 both on screen and
        // on the server.
        click(row(f.recyclerView, 2).findViewById(R.id.mission_button));
        waitFor(() -> "22".equals(shown()));
        assertEquals(22, points(token));
        // The repeat is refused, so the points stay at 22.
        click(row(f.recyclerView, 2).findViewById(R.id.mission_button));
        waitFor(() -> "任务已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, points(token));
    }

    @Test // mission 4 asks, OK plays the reward video and its points are added; its bar clicked adds mission 5's
    public void rewardVideoMission() {
        String token = loginNewUser();
        open();
        waitFor(() -> f.recyclerView.getAdapter().getItemCount() == 5);
        // Row 3 first opens a dialog titled look_video, and the video plays only after OK.
        click(row(f.recyclerView, 3).findViewById(R.id.mission_button));
        assertEquals(host.getString(R.string.look_video), dialog().getArguments().getString("title"));
        ok();
        // The video reward adds 3 points, taking 20 to 23.
        waitFor(() -> "23".equals(shown()));
        assertEquals(23, points(token));
        // a click on the ad's bar completes the click-ad mission too
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the first child of the latest dialog's content completes the ad click mission,
        // adding 3 more, from 23 to 26.
        waitFor(() -> "26".equals(shown()));
        assertEquals(26, points(token));
    }

    @Test // contact copies the QQ number, VIP opens VipNoticeActivity, set opens SetActivity, page_num
    public void functionsSetAndPageNumber() {
        // PAGE_NUMBER is shown in pageNum, as 3 here.
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "PAGE_NUMBER", 3);
        open();
        assertEquals("3", f.pageNum.getText().toString());
        // Function row 0 opens a dialog whose OK copies the contact number to the clipboard.
        click(row(f.functionRecycler, 0));
        ok();
        ClipboardManager cm = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // getNextStartedActivity takes each intent off the queue, so the two checks see
        // VipNoticeActivity and then SetActivity in order.
        click(row(f.functionRecycler, 1));
        assertEquals(VipNoticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(f.set);
        assertEquals(SetActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
