/*
 * Adds a boolean data field, with getter and setter, to BaseConnectBean.
 */
package com.fenbetia.bean;

public class BooleanDataBean extends BaseConnectBean {

    boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
