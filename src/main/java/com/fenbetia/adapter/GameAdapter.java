/*
 * Shows GameBean rows in two layouts, chosen by each item's type. Type 2 is an ad row, whose
 * container receives the item's express ad view; any other type is a game row with an icon, a
 * title and a name. showAd is also used by OnlineImageAdapter.
 */
package com.fenbetia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.fenbetia.bean.GameBean;
import com.gjl.homegame.R;

import java.util.List;

/**
 * The game list: game rows (item type 1) and ad rows (item type 2).
 */
public class GameAdapter extends BaseRecyclerAdapter<GameBean> {

    public GameAdapter(List<GameBean> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type number becomes the view type, so any value other than 2 still gets
        // the game layout in getLayoutId.
        return data.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 2 ? R.layout.item_ad : R.layout.item_game;
    }

    @Override
    protected void convert(ViewHolder holder, GameBean item, int position) {
        if (item.getItemType() == 2) {
            showAd((ViewGroup) holder.getView(R.id.ad_container), item.getAdView());
            return;
        }
        ((ImageView) holder.getView(R.id.game_icon)).setImageResource(item.getmIco());
        ((TextView) holder.getView(R.id.game_title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.game_text)).setText(item.getName());
    }

    /**
     * Puts the ad's express view into the container, taking it from any old parent first.
     */
    static void showAd(ViewGroup container, TTNativeExpressAd ad) {
        View adView = ad.getExpressAdView();
        // Returning early when the ad already sits in this container keeps a rebind from removing
        // and re-adding the same view.
        if (adView.getParent() == container) {
            return;
        }
        // Android throws when a view that still has a parent is added elsewhere, so a recycled
        // row's old container must let go of the ad first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
    }
}
