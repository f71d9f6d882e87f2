package com.fenbetia.bean;

/**
 * The common fields of every server answer: code 200 is success, any other code carries msg.
 */
public class BaseConnectBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
