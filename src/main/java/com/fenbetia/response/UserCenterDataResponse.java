/*
 * Groups a UserDataBean and a list of UserCenterMissionBean entries; it is the data payload of
 * UserCenterResponse and, unlike its siblings, has no base class.
 */
package com.fenbetia.response;

import com.fenbetia.bean.UserCenterMissionBean;
import com.fenbetia.bean.UserDataBean;

import java.util.ArrayList;

public class UserCenterDataResponse {
    private UserDataBean user_data;
    /**
     * Package-private, unlike user_data; its accessors repeat the prefix as
     * getGetEventTaskSelectAll and setGetEventTaskSelectAll.
     */
    ArrayList<UserCenterMissionBean> getEventTaskSelectAll;

    public ArrayList<UserCenterMissionBean> getGetEventTaskSelectAll() {
        return getEventTaskSelectAll;
    }

    public void setGetEventTaskSelectAll(ArrayList<UserCenterMissionBean> getEventTaskSelectAll) {
        this.getEventTaskSelectAll = getEventTaskSelectAll;
    }

    public UserDataBean getUser_data() {
        return user_data;
    }

    public void setUser_data(UserDataBean user_data) {
        this.user_data = user_data;
    }
}
