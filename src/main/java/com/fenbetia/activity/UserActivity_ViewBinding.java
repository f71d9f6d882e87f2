/*
 * Wires UserActivity's annotated view fields to the views found under a root view, and clears them
 * again on unbind. The constructor looks up each id and casts the view to the field's type. The
 * text passed with each lookup names the field in any error raised for a missing or mismatched
 * view. unbind may run only once per binding, because it drops the target reference before nulling
 * the fields.
 */
package com.fenbetia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltezo.dialog.CustomLoadingView;
import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.gjl.homegame.R;

public class UserActivity_ViewBinding implements Unbinder {
  private UserActivity target;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target, View source) {
    this.target = target;

    target.userPagePhoto = Utils.findRequiredViewAsType(source, R.id.user_page_photo, "field 'userPagePhoto'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", CustomLoadingView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", BaseRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BaseSwipeRefreshLayout.class);
    // statusBar is a plain View field, so no type cast is needed.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivity target = this.target;
    // A second unbind finds target already null and throws. This keeps the fields from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the activity stop holding references to its views.
    target.userPagePhoto = null;
    target.userName = null;
    target.vipImg = null;
    target.loadingView = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.statusBar = null;
    target.centerTitle = null;
    target.toolbar = null;
  }
}
