/*
 * A RecyclerView subclass that adds only the XML-inflation constructor, so layouts can name it; it
 * behaves like its parent.
 */
package com.caltezo.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The RecyclerView the layouts use. */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
