/*
 * Wraps one UserCenterDataResponse as data, alongside the fields inherited from BaseConnectBean.
 */
package com.fenbetia.response;

import com.fenbetia.bean.BaseConnectBean;

public class UserCenterResponse extends BaseConnectBean{
    private UserCenterDataResponse data;

    public UserCenterDataResponse getData() {
        return data;
    }

    public void setData(UserCenterDataResponse data) {
        this.data = data;
    }
}
