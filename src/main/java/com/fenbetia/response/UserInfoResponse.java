/*
 * Exposes a single UserInfoBean as the public field data, with no accessors.
 */
package com.fenbetia.response;

import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.UserInfoBean;

public class UserInfoResponse extends BaseConnectBean{
    public UserInfoBean data;
}
