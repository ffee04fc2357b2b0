/*
 * Data holder for an update check's reply fields, public and unvalidated, including whether the
 * update is mandatory.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public class CheckUpdateResult {
    public int code;
    public String msg;
    public boolean hasNew;
    public long size;
    public String version;
    public String updateInfo;
    public boolean force; //是否强制更新
    public String downloadUrl;  //下载地址
}
