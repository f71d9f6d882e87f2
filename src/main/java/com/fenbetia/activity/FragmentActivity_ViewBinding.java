/*
 * Wires FragmentActivity to its layout. The constructor finds each required view in source and
 * stores it in the activity's field. On the five clickable views it also installs a debouncing
 * listener that forwards the click to onViewClicked. unbind reverses this: it nulls the activity's
 * fields and detaches every listener, and a second call throws IllegalStateException because
 * target is already cleared.
 */
package com.fenbetia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gjl.homegame.R;

public class FragmentActivity_ViewBinding implements Unbinder {
  private FragmentActivity target;

  /**
   * Each of these fields keeps one clicked view so that unbind can still reach it and remove its
   * listener after the activity's own fields have been nulled.
   */
  private View view2131296544;

  private View view2131296547;

  private View view2131296545;

  private View view2131296546;

  private View view2131296543;

  @UiThread
  public FragmentActivity_ViewBinding(final FragmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has the wrong type,
    // and the quoted text names the field in that error.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.radio_game, "field 'radioGame' and method 'onViewClicked'");
    target.radioGame = Utils.castView(view, R.id.radio_game, "field 'radioGame'", RadioButton.class);
    view2131296544 = view;
    // The debouncing listener drops a click that comes right after another before the main thread
    // resets it, so two quick taps cannot both run onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_online_background, "field 'radioOnlineBackground' and method 'onViewClicked'");
    target.radioOnlineBackground = Utils.castView(view, R.id.radio_online_background, "field 'radioOnlineBackground'", RadioButton.class);
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_local_background, "field 'radioLocalBackground' and method 'onViewClicked'");
    target.radioLocalBackground = Utils.castView(view, R.id.radio_local_background, "field 'radioLocalBackground'", RadioButton.class);
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_mine, "field 'radioMine' and method 'onViewClicked'");
    target.radioMine = Utils.castView(view, R.id.radio_mine, "field 'radioMine'", RadioButton.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioGroup, "field 'radioGroup' and method 'onViewClicked'");
    target.radioGroup = Utils.castView(view, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view2131296543 = view;
    // The group's click also reaches onViewClicked, where its id matches no case.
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
    // target is read into a local and then nulled, so a repeated call finds null and throws.
    FragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.radioGame = null;
    target.radioOnlineBackground = null;
    target.radioLocalBackground = null;
    target.radioMine = null;
    target.radioGroup = null;

    // The listeners are detached so the views no longer hold an anonymous listener that refers to
    // the unbound activity.
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
  }
}
