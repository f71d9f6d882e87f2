package com.fenbetia.bean;

/**
 * The login answer's data: the token later requests send as Authorization.
 */
public class UserInfoBean {

    private String token;

    public String getToken() {
        return token;
    }
}
