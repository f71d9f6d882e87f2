/*
 * Holds one icon entry: an id, an icon value and a title, filled through the three-argument
 * constructor or through the setters.
 */
package com.fenbetia.bean;

/**
 * 图标bean
 */
public class FunctionBean {

    private int mID;    //标识
    private int mIco;   //图标
    private String mFunctionTitle;  //标题

    /**
     * Leaves both ints at 0 and the title null until the setters run.
     */
    public FunctionBean() {
        super();
    }


    public FunctionBean(int mID, int mIco, String mFunctionTitle) {
        this.mID = mID;
        this.mIco = mIco;
        this.mFunctionTitle = mFunctionTitle;
    }

    public int getmID() {
        return mID;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    public int getmIco() {
        return mIco;
    }

    public void setmIco(int mIco) {
        this.mIco = mIco;
    }

    public String getmFunctionTitle() {
        return mFunctionTitle;
    }

    public void setmFunctionTitle(String mFunctionTitle) {
        this.mFunctionTitle = mFunctionTitle;
    }
}
