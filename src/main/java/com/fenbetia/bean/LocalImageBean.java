package com.fenbetia.bean;

/**
 * A picture saved on the device. url is where it was downloaded from (null for local pictures).
 * Stored as a JSON list in the LOCAL_IMAGE_LIST preference.
 */
public class LocalImageBean {

    private String name;
    private String path;
    private String url;

    public LocalImageBean(String name, String path, String url) {
        this.name = name;
        this.path = path;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
