package com.fenbetia.bean;

/**
 * The user's data in the user centre answer; user_vip_status 1 is VIP.
 */
public class UserDataBean {

    private String user_name;
    private String pay_points;
    private int user_vip_status;
    private String inviteCode;

    public String getUser_name() {
        return user_name;
    }

    public String getPay_points() {
        return pay_points;
    }

    public int getUser_vip_status() {
        return user_vip_status;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
