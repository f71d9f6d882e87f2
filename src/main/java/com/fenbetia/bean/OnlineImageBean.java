/*
 * Holds one cell of the online shop grid. The goods fields have getters only. itemStyle and adView
 * have setters, so an ad cell is made by setting style 2 and attaching its ad.
 */
package com.fenbetia.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A goods item of the online shop (item style 1) or an ad item (item style 2, adView set).
 */
public class OnlineImageBean {

    private String id;
    private String goods_name;
    private String goods_images;
    private String integral;
    private int itemStyle;
    /**
     * transient keeps the ad object out of Java serialization and out of Gson's JSON mapping,
     * which skips transient fields by default.
     */
    private transient TTNativeExpressAd adView;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_images() {
        return goods_images;
    }

    public String getIntegral() {
        return integral;
    }

    public int getItemStyle() {
        return itemStyle;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public TTNativeExpressAd getAdView() {
        return adView;
    }

    public void setAdView(TTNativeExpressAd adView) {
        this.adView = adView;
    }
}
