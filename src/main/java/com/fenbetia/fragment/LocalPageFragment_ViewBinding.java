/*
 * Binds LocalPageFragment's views on top of the toolbar bound by the base binding, and wires
 * clicks on the add-image view to onViewClicked. unbind clears the fields, removes that click
 * listener and then lets the base clear the toolbar; like the base, it throws if called twice.
 */
package com.fenbetia.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.gjl.homegame.R;

public class LocalPageFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LocalPageFragment target;

  private View addImageView;

  @UiThread
  public LocalPageFragment_ViewBinding(final LocalPageFragment target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", BaseRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BaseSwipeRefreshLayout.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_button, "field 'applyButton'", Button.class);
    View view;
    // The view is found once as a plain View and then cast, so the same view serves both the
    // addImage field and the click binding.
    view = Utils.findRequiredView(source, R.id.add_image, "field 'addImage' and method 'onViewClicked'");
    target.addImage = Utils.castView(view, R.id.add_image, "field 'addImage'", ImageView.class);
    addImageView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LocalPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.applyButton = null;
    target.addImage = null;

    // addImageView is kept only so the listener can be removed here, which drops the listener's
    // reference to the fragment.
    addImageView.setOnClickListener(null);
    addImageView = null;

    super.unbind();
  }
}
