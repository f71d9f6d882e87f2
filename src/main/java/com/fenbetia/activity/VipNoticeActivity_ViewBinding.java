/*
 * Wires VipNoticeActivity's three annotated views and routes taps on the pay button to
 * onViewClicked through a debouncing listener. The button view is kept in a field so unbind can
 * detach that listener after nulling the activity's fields. Each required lookup fails with an
 * error naming the field if its id is missing or has the wrong type.
 */
package com.fenbetia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gjl.homegame.R;

public class VipNoticeActivity_ViewBinding implements Unbinder {
  private VipNoticeActivity target;

  /**
   * Kept so unbind can reach the button after the activity's field has been nulled.
   */
  private View viewWechatLoginButton;

  @UiThread
  public VipNoticeActivity_ViewBinding(final VipNoticeActivity target, View source) {
    this.target = target;

    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    // One lookup serves both the field and the click method, so the error text names both.
    View view = Utils.findRequiredView(source, R.id.wechat_login_button, "field 'wechatLoginButton' and method 'onViewClicked'");
    target.wechatLoginButton = Utils.castView(view, R.id.wechat_login_button, "field 'wechatLoginButton'", Button.class);
    viewWechatLoginButton = view;
    // The DebouncingOnClickListener base decides in its own code whether a tap reaches doClick and
    // so calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipNoticeActivity target = this.target;
    // A second unbind throws, so the listener below is detached only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice = null;
    target.wechatLoginButton = null;
    target.toolbar = null;

    // Detaching the listener stops the button from holding a reference back to the activity
    // through the anonymous class.
    viewWechatLoginButton.setOnClickListener(null);
    viewWechatLoginButton = null;
  }
}
