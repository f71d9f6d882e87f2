/*
 * Holds one row of the game list, with every value set once in the constructor. A game row carries
 * an icon resource id, a title, a name and a text; an ad row carries an express ad. The item type
 * decides which fields GameAdapter reads: type 2 uses only adView, and other types use the icon,
 * title and name.
 */
package com.fenbetia.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A row of the game list: a game (item type 1) or an express ad (item type 2, adView set).
 */
public class GameBean {

    private int mIco;
    private String title;
    private String name;
    private String text;
    private TTNativeExpressAd adView;
    private int itemType;

    public GameBean(int mIco, String title, String name, String text, TTNativeExpressAd adView, int itemType) {
        this.mIco = mIco;
        this.title = title;
        this.name = name;
        this.text = text;
        this.adView = adView;
        this.itemType = itemType;
    }

    public int getmIco() {
        return mIco;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public TTNativeExpressAd getAdView() {
        return adView;
    }

    public int getItemType() {
        return itemType;
    }
}
