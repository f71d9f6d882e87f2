/*
 * Binds OnlinePageFragment's views from the inflated layout and routes toolbar taps to
 * onViewClicked; unbind reverses each step and can run only once.
 */
package com.fenbetia.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltezo.dialog.CustomLoadingView;
import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.gjl.homegame.R;

public class OnlinePageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private OnlinePageFragment target;

  private View toolbarView;

  @UiThread
  public OnlinePageFragment_ViewBinding(final OnlinePageFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the id is missing or has the wrong type, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", BaseRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BaseSwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onViewClicked'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    toolbarView = view;
    // The debouncing listener drops rapid repeat taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          target.onViewClicked();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", CustomLoadingView.class);
  }

  @Override
  public void unbind() {
    OnlinePageFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.toolbar = null;
    target.loadingView = null;

    // The toolbar listener refers to the fragment, so it is removed along with the field
    // references.
    toolbarView.setOnClickListener(null);
    toolbarView = null;

    super.unbind();
  }
}
