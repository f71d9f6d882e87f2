package com.fenbetia.utils;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.gjl.homegame.R;

/**
 * Shows a screen's title in its toolbar's centred TextView (R.id.center_title).
 */
public class ToolbarHelper {

    private static final ToolbarHelper INSTANCE = new ToolbarHelper();

    public static ToolbarHelper getInstance() {
        return INSTANCE;
    }

    public void setTitle(Toolbar toolbar, String title) {
        toolbar.setTitle("");
        ((TextView) toolbar.findViewById(R.id.center_title)).setText(title);
    }

    public void setTitle(Toolbar toolbar, int resId) {
        setTitle(toolbar, toolbar.getContext().getString(resId));
    }

    /**
     * which 1 colours the centred title, any other value the toolbar's own title.
     */
    public void setTitleColor(Context context, Toolbar toolbar, int which, int color) {
        if (which == 1) {
            ((TextView) toolbar.findViewById(R.id.center_title)).setTextColor(color);
        } else {
            toolbar.setTitleTextColor(color);
        }
    }
}
