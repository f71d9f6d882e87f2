// Stand-in for the ImmersionBar status-bar library (com.gyf.immersionbar.ImmersionBar), whose served build is AndroidX only.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status and navigation bar settings for one window, chained and applied by init(). Only what a
 * chain sets is applied, so chains run one after another add up.
 */
public class ImmersionBar {
    /** Views already padded by the status bar's height, so they are padded once. */
    private static final Map<View, Boolean> PADDED = new WeakHashMap<>();

    private final Activity activity;
    private final List<View> titleBars = new ArrayList<>();
    private final Map<View, Integer> viewColors = new WeakHashMap<>();
    private int statusBarViewId;
    private Integer statusColor;
    private Integer navColor;
    private float alpha;
    private boolean layoutBehindStatusBar;
    private Boolean darkFont;
    private Boolean darkNavIcons;
    private Boolean fitsSystemWindows;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Pads the title bar views by the status bar's height. */
    public static void setTitleBar(Activity activity, View... views) {
        int height = statusBarHeight(activity);
        for (View view : views) {
            pad(view, height);
        }
    }

    /** A title bar: padded by the status bar's height (colorTransform plays no part here). */
    public ImmersionBar titleBar(View titleBar, boolean colorTransform) {
        titleBars.add(titleBar);
        return this;
    }

    /** A view that takes the given colour, padded as a title bar. */
    public ImmersionBar addViewSupportTransformColor(View view, int colorRes) {
        titleBars.add(view);
        viewColors.put(view, color(colorRes));
        return this;
    }

    /** The view standing in for the status bar: it gets the status bar's height. */
    public ImmersionBar statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    /** Transparent status bar, the content laid out under it. */
    public ImmersionBar transparentStatusBar() {
        statusColor = Color.TRANSPARENT;
        layoutBehindStatusBar = true;
        return this;
    }

    /** Transparent status and navigation bars. */
    public ImmersionBar transparentBar() {
        navColor = Color.TRANSPARENT;
        return transparentStatusBar();
    }

    /** Status bar colour. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusColor = color(colorRes);
        return this;
    }

    /** Navigation bar colour. */
    public ImmersionBar navigationBarColor(int colorRes) {
        navColor = color(colorRes);
        return this;
    }

    /** Status and navigation bar colour. */
    public ImmersionBar barColor(int colorRes) {
        statusColor = navColor = color(colorRes);
        return this;
    }

    /** How far the status bar colour is darkened toward black (0..1). */
    public ImmersionBar statusBarAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Dark status bar font, and the darkening of statusBarAlpha(float). */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        this.alpha = alpha;
        return statusBarDarkFont(dark);
    }

    /** Dark status bar font (for light status bars). */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    /** The content keeps clear of the system bars (fitsSystemWindows). */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Dark navigation bar icons. */
    public ImmersionBar navigationBarDarkIcon(boolean dark) {
        darkNavIcons = dark;
        return this;
    }

    /** The window resizes for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        int height = statusBarHeight(activity);
        for (View view : titleBars) {
            pad(view, height);
        }
        for (Map.Entry<View, Integer> e : viewColors.entrySet()) {
            e.getKey().setBackgroundColor(e.getValue());
        }
        View statusBarView = statusBarViewId == 0 ? null : activity.findViewById(statusBarViewId);
        if (statusBarView != null && statusBarView.getLayoutParams() != null) {
            statusBarView.getLayoutParams().height = height;
            statusBarView.requestLayout();
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusColor != null) {
            window.setStatusBarColor(ColorUtils.blendARGB(statusColor, Color.BLACK, alpha));
        }
        if (navColor != null) {
            window.setNavigationBarColor(navColor);
        }
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (layoutBehindStatusBar) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkFont != null) {
            ui = darkFont ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (darkNavIcons != null) {
            ui = darkNavIcons ? ui | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : ui & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(ui);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (fitsSystemWindows != null && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            content.getChildAt(0).requestApplyInsets();
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    /** The system's status_bar_height, 0 when it has none. */
    private static int statusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Adds the status bar's height to the view's top padding (and to a fixed height), once. */
    private static void pad(View view, int height) {
        if (view == null || height == 0 || PADDED.containsKey(view)) {
            return;
        }
        PADDED.put(view, true);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
