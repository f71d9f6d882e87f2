/*
 * Binds the views of an IntroduceActivity layout to the activity's fields and routes clicks on the
 * wallpaper and video buttons to target.onViewClicked. The constructor looks up each id under
 * source and fails, naming the quoted field, if a view is missing or has the wrong type. The two
 * clickable views are kept in fields so that unbind can detach their listeners. unbind may run
 * only once, and afterwards all of the target's bound fields are null.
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

public class IntroduceActivity_ViewBinding implements Unbinder {
  private IntroduceActivity target;

  private View viewSetWallpaperButton;

  private View viewVideoButton;

  @UiThread
  public IntroduceActivity_ViewBinding(final IntroduceActivity target, View source) {
    this.target = target;

    View view;
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.introIcon = Utils.findRequiredViewAsType(source, R.id.intro_icon, "field 'introIcon'", ImageView.class);
    target.introTitle = Utils.findRequiredViewAsType(source, R.id.intro_title, "field 'introTitle'", TextView.class);
    target.introText = Utils.findRequiredViewAsType(source, R.id.intro_text, "field 'introText'", TextView.class);
    // The wallpaper button is both a field and a click source, so it is found once here and then
    // cast to Button for the field.
    view = Utils.findRequiredView(source, R.id.set_wallpaper_button, "field 'setWallpaperButton' and method 'onViewClicked'");
    target.setWallpaperButton = Utils.castView(view, R.id.set_wallpaper_button, "field 'setWallpaperButton'", Button.class);
    viewSetWallpaperButton = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so rapid taps do not each call onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The video button has no field on the target and only gets a listener, so onViewClicked must
    // tell the two buttons apart by the view's id.
    view = Utils.findRequiredView(source, R.id.video_button, "method 'onViewClicked'");
    viewVideoButton = view;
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
    IntroduceActivity target = this.target;
    // A second call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.centerTitle = null;
    target.toolbar = null;
    target.introIcon = null;
    target.introTitle = null;
    target.introText = null;
    target.setWallpaperButton = null;

    viewSetWallpaperButton.setOnClickListener(null);
    viewSetWallpaperButton = null;
    viewVideoButton.setOnClickListener(null);
    viewVideoButton = null;
  }
}
