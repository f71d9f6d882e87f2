package com.caltezo.utils;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/** A thin divider (the theme's listDivider) between the rows of a linear list. */
public class LinearDividerDecoration extends DividerItemDecoration {

    /** orientation: LinearLayoutManager.VERTICAL or HORIZONTAL. */
    public LinearDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
