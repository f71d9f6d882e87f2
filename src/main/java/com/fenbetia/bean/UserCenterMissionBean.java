package com.fenbetia.bean;

/**
 * A mission in the user centre answer (getEventTaskSelectAll), with the fields of the mission list.
 */
public class UserCenterMissionBean extends MissionListBean {
}
