package com.caltezo.capture.model;

/** One picked image: the path of its copy in the app's files. */
public class TakeImage {

    private final String path;

    public TakeImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
