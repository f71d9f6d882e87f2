package com.fenbetia.bean;

/**
 * A mission in the user centre answer (getEventTaskSelectAll): done once its points were earned.
 */
public class UserCenterMissionBean {

    private String id;
    private String title;
    private String points;
    private boolean done;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPoints() {
        return points;
    }

    public boolean isDone() {
        return done;
    }
}
