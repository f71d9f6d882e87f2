package com.caltezo.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinning, indeterminate loading indicator for layouts. */
public class CustomLoadingView extends ProgressBar {

    public CustomLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
