package com.fenbetia.bean;

/**
 * A row of the user centre: its id, icon and name.
 */
public class InfoBean {

    private int id;
    private int img;
    private String name;

    public InfoBean(int id, int img, String name) {
        this.id = id;
        this.img = img;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
