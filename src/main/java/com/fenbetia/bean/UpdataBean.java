package com.fenbetia.bean;

/**
 * The server's updata.json: the newest version, where its APK is and what changed.
 */
public class UpdataBean {

    private String versionCode;
    private String apkUrl;
    private String changeLog;
    private boolean forceUpgrade;

    public String getVersionCode() {
        return versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }
}
