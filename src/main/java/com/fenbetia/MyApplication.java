/*
 * Application singleton. onCreate() stores itself in a static field and starts AdManager, so
 * getInstance() returns null until startup has run. Local pictures are kept as one JSON array in
 * preferences, which is read and rewritten whole on each add. Finished missions are posted to the
 * server with the stored user token. The outcome shows as a toast, and a success also sends
 * UPDATE_USERINFO as a local broadcast.
 */
package com.fenbetia;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.ToastUtil;
import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.LocalImageBean;
import com.fenbetia.utils.AdManager;
import com.gjl.homegame.R;
import com.google.gson.reflect.TypeToken;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;

/**
 * The application: holds the ad code ids and task ids, stores local pictures and completes
 * missions on the server.
 */
public class MyApplication extends Application {

    // Ad code ids (placeholders)
    public static final String bannerCodeId = "900000001";
    public static final String nativeExpressCodeId = "900000002";
    public static final String feedAdCodeId = "900000003";
    public static final String REWARD_VIDEO_CODE_ID = "900000004";

    // Mission ids of the server
    public static final String TASK_WATCH_VIDEO = "4";
    /**
     * Passed to completeTask() as its taskId and sent as task_id.
     */
    public static final String TASK_CLICK_AD = "5";

    /**
     * Set in onCreate(); the network callbacks use it as their Context.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else runs, so getInstance() already works for code called
        // during startup.
        instance = this;
        AdManager.init(this);
    }

    /**
     * Appends a picture to the LOCAL_IMAGE_LIST preference.
     */
    public void addLocalImage(LocalImageBean image) {
        String json = PrefsUtil.getString(this, "LOCAL_IMAGE_LIST", "");
        // An empty preference means no list yet. Otherwise the JSON is parsed through a TypeToken,
        // because a Class alone cannot carry the ArrayList element type to Gson.
        ArrayList<LocalImageBean> list = TextUtils.isEmpty(json) ? new ArrayList<LocalImageBean>()
                : JsonUtil.<ArrayList<LocalImageBean>>fromJson(json, new TypeToken<ArrayList<LocalImageBean>>() {}.getType());
        list.add(image);
        // The whole list is serialised and written back; nothing checks for duplicates, so an
        // image added twice is stored twice.
        PrefsUtil.putString(this, "LOCAL_IMAGE_LIST", JsonUtil.toJson(list));
    }

    /**
     * Reports a finished mission to the server; on success the user is reloaded through the
     * UPDATE_USERINFO broadcast.
     */
    public void completeTask(String taskId) {
        // Defaults to an empty string when the user is not logged in; the request is still sent.
        String token = PrefsUtil.getString(this, "USER_TOKEN", "");
        ViseHttp.POST("")
                .baseUrl("http://203.0.113.10/public/")
                .addHeader("Authorization", token)
                .addParam("service", "App.Users.DoEventTask")
                .addParam("task_id", taskId)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        BaseConnectBean bean = null;
                        try {
                            // A reply that is not valid JSON is caught here and handled like a
                            // missing one, giving the task_failed toast.
                            bean = JsonUtil.fromJson(s, BaseConnectBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            ToastUtil.show(instance, getString(R.string.task_failed));
                        } else if (!bean.isSuccess()) {
                            ToastUtil.show(instance, bean.getMsg());
                        } else {
                            ToastUtil.show(instance, getString(R.string.task_complete));
                            // A local broadcast, so only receivers inside this app get it.
                            LocalBroadcastManager.getInstance(instance).sendBroadcast(new Intent("UPDATE_USERINFO"));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Network or HTTP failures show the library's message as it is.
                        ToastUtil.show(instance, errMsg);
                    }
                });
    }
}
