package com.caltezo.capture.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The images a pick produced. */
public class TakeResult {

    private final List<TakeImage> images = new ArrayList<>();

    public static TakeResult of(TakeImage image) {
        TakeResult result = new TakeResult();
        result.images.add(image);
        return result;
    }

    public List<TakeImage> getImages() {
        return images;
    }

    /** The first image's file. */
    public File getFile() {
        return new File(images.get(0).getPath());
    }
}
