/*
 * Binds BuyPageActivity's view fields and the buy button's click handler by resource id, as
 * ButterKnife's Unbinder expects. The constructor finds each view under source and fails with the
 * quoted field name if a view is missing or has the wrong type. unbind() clears the fields and the
 * click listener so the activity's views can be freed, and it may run only once.
 */
package com.fenbetia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gjl.homegame.R;

public class BuyPageActivity_ViewBinding implements Unbinder {
  private BuyPageActivity target;

  /**
   * Kept only so unbind() can remove the click listener.
   */
  private View viewBuyButton;

  @UiThread
  public BuyPageActivity_ViewBinding(final BuyPageActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.buyImage = Utils.findRequiredViewAsType(source, R.id.buy_image, "field 'buyImage'", ImageView.class);
    target.buyName = Utils.findRequiredViewAsType(source, R.id.buy_name, "field 'buyName'", TextView.class);
    target.buyPrice = Utils.findRequiredViewAsType(source, R.id.buy_price, "field 'buyPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_button, "field 'buyButton' and method 'onViewClicked'");
    target.buyButton = Utils.castView(view, R.id.buy_button, "field 'buyButton'", Button.class);
    viewBuyButton = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not post the
    // exchange twice.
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
    BuyPageActivity target = this.target;
    // A second unbind() fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.centerTitle = null;
    target.toolbar = null;
    target.buyImage = null;
    target.buyName = null;
    target.buyPrice = null;
    target.buyButton = null;

    viewBuyButton.setOnClickListener(null);
    viewBuyButton = null;
  }
}
