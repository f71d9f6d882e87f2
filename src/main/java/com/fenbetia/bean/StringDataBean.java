/*
 * Adds a String data field, with accessors, to BaseConnectBean.
 */
package com.fenbetia.bean;

public class StringDataBean extends BaseConnectBean {

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
