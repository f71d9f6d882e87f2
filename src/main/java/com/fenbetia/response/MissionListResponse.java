/*
 * Carries a list of MissionListBean entries in data, alongside the fields inherited from
 * BaseConnectBean; data stays null until set.
 */
package com.fenbetia.response;

import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.MissionListBean;

import java.util.ArrayList;

public class MissionListResponse extends BaseConnectBean{

    private ArrayList<MissionListBean> data;

    public ArrayList<MissionListBean> getData() {
        return data;
    }

    public void setData(ArrayList<MissionListBean> data) {
        this.data = data;
    }
}
