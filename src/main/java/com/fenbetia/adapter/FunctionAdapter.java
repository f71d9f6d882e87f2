/*
 * Fills item_function rows from FunctionBean items. setImageResource treats getmIco() as a
 * drawable resource id for the icon, and getmFunctionTitle() supplies the title text. Every row
 * uses the same layout whatever its view type.
 */
package com.fenbetia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.fenbetia.bean.FunctionBean;
import com.gjl.homegame.R;

import java.util.List;

/**
 * The me tab's function grid: icon and title.
 */
public class FunctionAdapter extends BaseRecyclerAdapter<FunctionBean> {

    public FunctionAdapter(List<FunctionBean> data) {
        super(data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_function;
    }

    @Override
    protected void convert(ViewHolder holder, FunctionBean item, int position) {
        ((ImageView) holder.getView(R.id.function_icon)).setImageResource(item.getmIco());
        ((TextView) holder.getView(R.id.function_title)).setText(item.getmFunctionTitle());
    }
}
