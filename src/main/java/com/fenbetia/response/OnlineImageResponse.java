/*
 * Carries a list of OnlineImageBean entries in data, alongside the fields inherited from
 * BaseConnectBean; data stays null until set.
 */
package com.fenbetia.response;

import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.OnlineImageBean;

import java.util.ArrayList;

public class OnlineImageResponse extends BaseConnectBean{

    private ArrayList<OnlineImageBean> data;

    public ArrayList<OnlineImageBean> getData() {
        return data;
    }

    public void setData(ArrayList<OnlineImageBean> data) {
        this.data = data;
    }
}
