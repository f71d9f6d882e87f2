/*
 * Connects LoginActivity's annotated fields and click handler to the views of the inflated layout,
 * in the form ButterKnife generates. The constructor looks up each view by id, fails if one is
 * missing or has the wrong type, and assigns it to the activity's field. It also wires the five
 * clickable views to onViewClicked through debouncing listeners. unbind reverses this by clearing
 * the fields and detaching the listeners, and it may be called only once.
 */
package com.fenbetia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gjl.homegame.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second call to unbind is detected.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared. viewScret has no matching activity field.
   */
  private View viewPasswordVisible;

  private View viewLoginButton;

  private View viewWechatLoginButton;

  private View viewRegisterButton;

  private View viewScret;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userLoginId = Utils.findRequiredViewAsType(source, R.id.user_login_id, "field 'userLoginId'", EditText.class);
    target.userLoginPassword = Utils.findRequiredViewAsType(source, R.id.user_login_password, "field 'userLoginPassword'", EditText.class);
    // The description names both the field and the method, so a missing view reports both of its
    // uses.
    view = Utils.findRequiredView(source, R.id.password_visible, "field 'passwordVisible' and method 'onViewClicked'");
    target.passwordVisible = Utils.castView(view, R.id.password_visible, "field 'passwordVisible'", ImageView.class);
    viewPasswordVisible = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", EditText.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.wechat_login_button, "field 'wechatLoginButton' and method 'onViewClicked'");
    target.wechatLoginButton = Utils.castView(view, R.id.wechat_login_button, "field 'wechatLoginButton'", Button.class);
    viewWechatLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'onViewClicked'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", TextView.class);
    viewRegisterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // scret is bound only for its click; no field receives this view.
    view = Utils.findRequiredView(source, R.id.scret, "method 'onViewClicked'");
    viewScret = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of silently clearing a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, LoginActivity's fields are null, which the null checks in the registration-check
    // callback guard against.
    target.statusBar = null;
    target.centerTitle = null;
    target.toolbar = null;
    target.userLoginId = null;
    target.userLoginPassword = null;
    target.passwordVisible = null;
    target.loginButton = null;
    target.notice = null;
    target.inviteCode = null;
    target.inviteLayout = null;
    target.wechatLoginButton = null;
    target.registerButton = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls back
    // into the activity.
    viewPasswordVisible.setOnClickListener(null);
    viewPasswordVisible = null;
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewWechatLoginButton.setOnClickListener(null);
    viewWechatLoginButton = null;
    viewRegisterButton.setOnClickListener(null);
    viewRegisterButton = null;
    viewScret.setOnClickListener(null);
    viewScret = null;
  }
}
