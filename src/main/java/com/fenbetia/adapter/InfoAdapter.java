/*
 * Fills item_info rows from InfoBean items. getImg() is used as a drawable resource id for the
 * icon and getName() as the text; the bean's id is not shown.
 */
package com.fenbetia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.fenbetia.bean.InfoBean;
import com.gjl.homegame.R;

import java.util.List;

/**
 * The user centre's rows: icon and name.
 */
public class InfoAdapter extends BaseRecyclerAdapter<InfoBean> {

    public InfoAdapter(List<InfoBean> data) {
        super(data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_info;
    }

    @Override
    protected void convert(ViewHolder holder, InfoBean item, int position) {
        ((ImageView) holder.getView(R.id.info_icon)).setImageResource(item.getImg());
        ((TextView) holder.getView(R.id.info_name)).setText(item.getName());
    }
}
