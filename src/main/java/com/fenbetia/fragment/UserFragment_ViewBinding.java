/*
 * Binds a UserFragment's views from an inflated layout into its fields, sends clicks on the photo,
 * name and settings views to one handler, and undoes all of it on unbind. The constructor looks up
 * each required view by id, casts it and stores it on the target. The three clickable views are
 * also kept here so their listeners can be detached later. unbind may run once per binding, and a
 * second call throws.
 */
package com.fenbetia.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.gjl.homegame.R;

public class UserFragment_ViewBinding extends BaseFragment_ViewBinding {
  private UserFragment target;

  /**
   * Only the three clickable views are held here, because unbind must still reach them after the
   * target's fields are nulled.
   */
  private View userPagePhotoView;
  private View userNameView;
  private View setView;

  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    // The parent binding fills its own fields first, and unbind clears it last, in reverse order.
    super(target, source);

    this.target = target;

    View view;
    // A missing id makes this lookup fail, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.user_page_photo, "field 'userPagePhoto' and method 'onViewClicked'");
    target.userPagePhoto = Utils.castView(view, R.id.user_page_photo, "field 'userPagePhoto'", ImageView.class);
    userPagePhotoView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All three views share this handler, which is given the clicked view itself to tell them
        // apart.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.userIntegral = Utils.findRequiredViewAsType(source, R.id.user_integral, "field 'userIntegral'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", BaseRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BaseSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.set, "field 'set' and method 'onViewClicked'");
    target.set = Utils.castView(view, R.id.set, "field 'set'", ImageView.class);
    setView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.pageNum = Utils.findRequiredViewAsType(source, R.id.page_num, "field 'pageNum'", TextView.class);
    target.functionRecycler = Utils.findRequiredViewAsType(source, R.id.function_recycler, "field 'functionRecycler'", BaseRecyclerView.class);
    target.functionRefresh = Utils.findRequiredViewAsType(source, R.id.function_refresh, "field 'functionRefresh'", BaseSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // Clearing target before anything else makes a repeated unbind throw here instead of acting on
    // views it already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPagePhoto = null;
    target.userName = null;
    target.userIntegral = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.set = null;
    target.vipImg = null;
    target.pageNum = null;
    target.functionRecycler = null;
    target.functionRefresh = null;

    // Each listener captures target, so removing it stops the views from keeping the fragment
    // reachable.
    userPagePhotoView.setOnClickListener(null);
    userPagePhotoView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    setView.setOnClickListener(null);
    setView = null;

    super.unbind();
  }
}
