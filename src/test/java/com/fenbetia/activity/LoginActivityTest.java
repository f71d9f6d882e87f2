/*
 * Exercises LoginActivity against the test server. Leaving the phone field checks the number's
 * format and whether it is already registered. The register and login buttons refuse an empty
 * password. A successful login stores USER_TOKEN and finishes with RESULT_OK and type LOGIN_OK,
 * while the back key finishes with LOGIN_CANCELED. A fresh activity is built before each test, so
 * field state never carries over. Accounts that a test needs to exist are registered directly
 * through the server API rather than through the screen.
 */
package com.fenbetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;
import com.gjl.homegame.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private LoginActivity a;

    @Before
    public void open() {
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Focus moving from the phone field to the password field is what triggers the check. The text
     * is set first, and both requestFocus calls are needed to produce that focus change.
     */
    private void leavePhone(String phone) {
        a.userLoginId.setText(phone);
        a.userLoginId.requestFocus();
        a.userLoginPassword.requestFocus();
    }


    /**
     * Registers a fresh phone number through the server API, bypassing the UI, and returns it for
     * use as an existing account.
     */
    private String registered(String password) {
        String phone = newPhone();
        call(null, "App.Users.SetUserPassword", "mobile", phone, "password", password, "InviteCode", "");
        return phone;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test // leaving the phone field: not a phone, registered, free to register
    public void leavingThePhoneFieldChecksIt() {
        // Five digits fail the format check, and the result is asserted at once, without waiting.
        leavePhone("12345");
        assertEquals(a.getString(R.string.not_phone), a.notice.getText().toString());
        assertFalse(a.registerButton.isEnabled());
        // An unused number shows the invite layout and enables register only after the answer
        // arrives, hence the waitFor.
        leavePhone(newPhone());
        waitFor(() -> a.inviteLayout.getVisibility() == View.VISIBLE);
        assertTrue(a.registerButton.isEnabled());
        assertEquals(View.GONE, a.notice.getVisibility());
        // A registered number shows allready_phone, disables register and hides the invite layout
        // again, undoing the state left by the previous step.
        leavePhone(registered("pw1"));
        waitFor(() -> a.notice.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.allready_phone), a.notice.getText().toString());
        assertFalse(a.registerButton.isEnabled());
        assertEquals(View.GONE, a.inviteLayout.getVisibility());
    }

    @Test // register: empty password toasts, then the phone is registered with the password
    public void registers() {
        String phone = newPhone();
        leavePhone(phone);
        waitFor(() -> a.inviteLayout.getVisibility() == View.VISIBLE);
        click(a.registerButton);
        // An empty password is rejected before any request, so the toast is read without waiting.
        assertEquals(a.getString(R.string.no_password), toast());
        a.userLoginPassword.setText("secret1");
        click(a.registerButton);
        waitFor(() -> a.getString(R.string.register_ok).equals(toast()));
        // Logging in with the new credentials through the API proves registration stored the
        // password. Code 200 is the success value this test expects.
        assertEquals(200, call(null, "App.Users.UserLogin", "mobile", phone, "password", "secret1").get("code").getAsInt());
    }

    @Test // a wrong password toasts the server's message; the right one stores the token, LOGIN_OK
    public void logsIn() {
        leavePhone(registered("right1"));
        click(a.loginButton);
        assertEquals(a.getString(R.string.no_password), toast());
        a.userLoginPassword.setText("wrong1");
        click(a.loginButton);
        // A wrong password shows the server's message text and must leave the activity open.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        a.userLoginPassword.setText("right1");
        click(a.loginButton);
        waitFor(a::isFinishing);
        String token = PrefsUtil.getString(RuntimeEnvironment.getApplication(), "USER_TOKEN", "");
        // The stored token belongs to the newly registered account, which starts with 20 points.
        assertEquals(20, points(token));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("LOGIN_OK", shadowOf(a).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void backReturnsLoginCanceled() {
        // The back key is delivered through onKeyUp rather than onBackPressed, because that is the
        // path that sets LOGIN_CANCELED.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals("LOGIN_CANCELED", shadowOf(a).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void showHidePassword() {
        // The first click reveals the password and the second masks it again, so the toggle
        // alternates.
        click(a.passwordVisible);
        assertTrue(a.userLoginPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a.passwordVisible);
        assertTrue(a.userLoginPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void wechatNotInstalled() {
        // The app this button relies on is not installed under Robolectric, so the click can only
        // reach the not-installed toast.
        click(a.wechatLoginButton);
        assertEquals(a.getString(R.string.no_wechat), toast());
    }

    @Test // the privacy link opens TextActivity with the privacy text
    public void privacyLinkOpensText() {
        click(a.findViewById(R.id.scret));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), next.getComponent().getClassName());
        TextActivity t = Robolectric.buildActivity(TextActivity.class, next).setup().get();
        // The privacy screen shows screat_text, the same string that the main screen's privacy
        // dialog uses.
        assertEquals(t.getString(R.string.screat_text), ((TextView) t.findViewById(R.id.text_view)).getText().toString());
    }
}
