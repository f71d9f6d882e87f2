/*
 * ButterKnife binding for SetActivity. The constructor finds each required view in the inflated
 * source, casts it into the matching activity field, and sends clicks on seven views to
 * onViewClicked through debouncing listeners. Each lookup throws if its id is missing, and the
 * message names the field or method that needed it. unbind reverses the work: it nulls the fields
 * and detaches the listeners. It may run only once, because a second call finds target null and
 * throws IllegalStateException.
 */
package com.fenbetia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gjl.homegame.R;

public class SetActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. Its null state also marks the bindings as already cleared.
     */
    private SetActivity target;

    /**
     * Each clickable view is kept in its own field so that unbind can remove its listener,
     * including pic_layoput, which has no field in the activity.
     */
    private View viewUseColorbackground;

    private View viewChoiceColor;

    private View viewUseBitmapground;

    private View viewClearFile;

    private View viewScreat;

    private View viewHideGame;

    private View viewPicLayoput;

    @UiThread
    public SetActivity_ViewBinding(final SetActivity target, View source) {
        this.target = target;

        View view;
        // Click views are found first as plain Views and cast afterwards, because the same view
        // object is needed both for the typed field and for attaching the listener.
        view = Utils.findRequiredView(source, R.id.use_colorbackground, "field 'useColorbackground' and method 'onViewClicked'");
        target.useColorbackground = Utils.castView(view, R.id.use_colorbackground, "field 'useColorbackground'", TextView.class);
        viewUseColorbackground = view;
        // Every listener forwards to the same onViewClicked, which tells the sources apart by view
        // id. The debouncing base class drops rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling are found and cast in one step.
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.selectColor = Utils.findRequiredViewAsType(source, R.id.select_color, "field 'selectColor'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.choice_color, "field 'choiceColor' and method 'onViewClicked'");
        target.choiceColor = Utils.castView(view, R.id.choice_color, "field 'choiceColor'", LinearLayout.class);
        viewChoiceColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.use_bitmapground, "field 'useBitmapground' and method 'onViewClicked'");
        target.useBitmapground = Utils.castView(view, R.id.use_bitmapground, "field 'useBitmapground'", TextView.class);
        viewUseBitmapground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.clear_file, "field 'clearFile' and method 'onViewClicked'");
        target.clearFile = Utils.castView(view, R.id.clear_file, "field 'clearFile'", TextView.class);
        viewClearFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.selectPic = Utils.findRequiredViewAsType(source, R.id.select_pic, "field 'selectPic'", ImageView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.screat, "field 'screat' and method 'onViewClicked'");
        target.screat = Utils.castView(view, R.id.screat, "field 'screat'", TextView.class);
        viewScreat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.hide_game, "field 'hideGame' and method 'onViewClicked'");
        target.hideGame = Utils.castView(view, R.id.hide_game, "field 'hideGame'", TextView.class);
        viewHideGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // pic_layoput only gets a click listener and has no field, so the error message names only
        // the method.
        view = Utils.findRequiredView(source, R.id.pic_layoput, "method 'onViewClicked'");
        viewPicLayoput = view;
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
        // Copied to a local variable so that the fields can still be cleared after this.target is
        // set to null.
        SetActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting this to null first makes any later unbind call hit the check above.
        this.target = null;

        target.useColorbackground = null;
        target.statusBar = null;
        target.centerTitle = null;
        target.toolbar = null;
        target.selectColor = null;
        target.choiceColor = null;
        target.useBitmapground = null;
        target.bannerContainer = null;
        target.clearFile = null;
        target.selectPic = null;
        target.version = null;
        target.screat = null;
        target.hideGame = null;

        // Detaching the listeners also drops their captured reference to the activity, so the
        // views no longer keep it reachable.
        viewUseColorbackground.setOnClickListener(null);
        viewUseColorbackground = null;
        viewChoiceColor.setOnClickListener(null);
        viewChoiceColor = null;
        viewUseBitmapground.setOnClickListener(null);
        viewUseBitmapground = null;
        viewClearFile.setOnClickListener(null);
        viewClearFile = null;
        viewScreat.setOnClickListener(null);
        viewScreat = null;
        viewHideGame.setOnClickListener(null);
        viewHideGame = null;
        viewPicLayoput.setOnClickListener(null);
        viewPicLayoput = null;
    }
}
