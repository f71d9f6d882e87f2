/*
 * Extends the base binding: the super constructor binds the toolbar first, and then this
 * constructor binds the recycler view and the refresh layout, each lookup throwing if the view is
 * missing or has the wrong type.
 */
package com.fenbetia.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.gjl.homegame.R;

public class GameListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GameListFragment target;

  @UiThread
  public GameListFragment_ViewBinding(GameListFragment target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", BaseRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BaseSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Clears its own fields and then lets super.unbind() clear the toolbar; a second call throws
    // because target is already null.
    GameListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;

    super.unbind();
  }
}
