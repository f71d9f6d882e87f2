/*
 * Drives the user-centre screen in Robolectric and checks what each of its four rows does.
 * userCentre writes the coin count, invite code and VIP flag to preferences and then builds the
 * activity, so each test calls it first. clickRow clicks a row by its position, and next reads the
 * class of the screen that was started. The tests check the coins and invite dialogs, the
 * clipboard, the VIP toast, and the purchase flow before and after loginNewUser.
 */
package com.fenbetia.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.caltezo.dialog.ShowDialog;
import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;
import com.gjl.homegame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen keeps rows 0 to 3 laid out, because findViewHolderForAdapterPosition gives null
 * for a row that is not laid out.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class UserActivityTest extends AppTest {


    /**
     * Preferences are written before setup because rows() expects the coins dialog to show 37 and
     * the invite dialog to copy HG4242 from them.
     */
    private static UserActivity userCentre(boolean vip) {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(app, "USER_COIN", "37");
        PrefsUtil.putString(app, "USER_CODE", "HG4242");
        PrefsUtil.putBoolean(app, "IS_VIP", vip);
        return Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    private static void clickRow(UserActivity a, int position) {
        // This throws NullPointerException if the row at that position has no view holder.
        click(a.recyclerView.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String next(UserActivity a) {
        // getNextStartedActivity takes the intent off the recorded queue, so each call returns the
        // screen started after the previous check.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test // coins shows the total; invite code's SURE copies the code; VIP and settings open their screens
    public void rows() {
        UserActivity a = userCentre(false);
        clickRow(a, 0);
        ShowDialog coins = (ShowDialog) a.getSupportFragmentManager().findFragmentByTag("ALERT_DIALOG_TAG");
        assertEquals(a.getString(R.string.total_coin, "37"), coins.getArguments().getString("message"));
        // Both dialogs use the tag ALERT_DIALOG_TAG, so the coins dialog is closed with its
        // positive button before row 1 opens the invite dialog.
        click(((AlertDialog) coins.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        clickRow(a, 1);
        ShowDialog invite = (ShowDialog) a.getSupportFragmentManager().findFragmentByTag("ALERT_DIALOG_TAG");
        click(((AlertDialog) invite.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HG4242", cm.getPrimaryClip().getItemAt(0).getText().toString());
        clickRow(a, 2);
        assertEquals(VipNoticeActivity.class.getName(), next(a));
        clickRow(a, 3);
        assertEquals(SetActivity.class.getName(), next(a));
    }

    @Test
    public void vipRowWhenAlreadyVip() {
        UserActivity a = userCentre(true);
        clickRow(a, 2);
        // With IS_VIP true, the VIP row only shows is_already_vip and starts nothing.
        assertEquals(a.getString(R.string.is_already_vip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test // logged out: not_login; logged in: the server's order is paid through the stand-in, unpaid
    public void vipPurchase() {
        VipNoticeActivity v = Robolectric.buildActivity(VipNoticeActivity.class).setup().get();
        // Before any login, the button only shows the not_login toast.
        click(v.wechatLoginButton);
        assertEquals(v.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
        loginNewUser();
        click(v.wechatLoginButton);
        // The payment answer arrives asynchronously, so the test waits until the latest toast is
        // pay_falied.
        waitFor(() -> v.getString(R.string.pay_falied).equals(ShadowToast.getTextOfLatestToast()));
    }
}
