/*
 * Shows goods cells and ad cells in one grid. Items with style 2 get the ad layout and their
 * express ad view through GameAdapter.showAd. All other items get an image that Glide loads from
 * the goods image address, a name and a points line.
 */
package com.fenbetia.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.fenbetia.bean.OnlineImageBean;
import com.gjl.homegame.R;

import java.util.List;

/**
 * The online shop grid: goods cells (item style 1) and ad cells (item style 2).
 */
public class OnlineImageAdapter extends BaseRecyclerAdapter<OnlineImageBean> {

    public OnlineImageAdapter(List<OnlineImageBean> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Any style other than 2, including 0 for an item whose style was never set, maps to view
        // type 1.
        return data.get(position).getItemStyle() == 2 ? 2 : 1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 2 ? R.layout.item_ad : R.layout.item_online_image;
    }

    @Override
    protected void convert(ViewHolder holder, OnlineImageBean item, int position) {
        if (item.getItemStyle() == 2) {
            GameAdapter.showAd((ViewGroup) holder.getView(R.id.ad_container), item.getAdView());
            return;
        }
        ImageView image = holder.getView(R.id.goods_image);
        Glide.with(image.getContext()).load(item.getGoods_images()).into(image);
        ((TextView) holder.getView(R.id.goods_name)).setText(item.getGoods_name());
        ((TextView) holder.getView(R.id.goods_points)).setText(
                image.getContext().getString(R.string.goods_points, item.getIntegral()));
    }
}
