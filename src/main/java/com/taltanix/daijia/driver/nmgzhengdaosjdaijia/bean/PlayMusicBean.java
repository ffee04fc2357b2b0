package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.bean;

/**
 * The order line that PlayMusicService speaks.
 */
public class PlayMusicBean {
    public String intentType;
    public String distance;
    public String fromPlace;
    public String toPlace;
    public String orderType;
    public String detailType;
}
