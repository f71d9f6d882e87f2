/*
 * Holds an id, an icon value and a title, filled at construction and changeable through setters;
 * it has no empty constructor.
 */
package com.fenbetia.bean;

public class ItemBean {
    private int mId;
    private int mIco;
    private String mTitle;

    public ItemBean(int mId, int mIco, String mTitle) {
        this.mId = mId;
        this.mIco = mIco;
        this.mTitle = mTitle;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmIco() {
        return mIco;
    }

    public void setmIco(int mIco) {
        this.mIco = mIco;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
