/*
 * Shows a list of strings, one per item_drawing row, each in its drawing_name text view; the
 * constructor hands the list straight to the base adapter.
 */
package com.fenbetia.adapter;

import android.widget.TextView;

import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.gjl.homegame.R;

import java.util.List;

/**
 * A list of drawing names, one per row.
 */
public class DrawingAdapter extends BaseRecyclerAdapter<String> {

    public DrawingAdapter(List<String> data) {
        super(data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_drawing;
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        ((TextView) holder.getView(R.id.drawing_name)).setText(item);
    }
}
