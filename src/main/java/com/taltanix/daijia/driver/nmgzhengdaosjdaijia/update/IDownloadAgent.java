/*
 * Download callback that also hears progress events, supplies UpdateInfo and accepts errors.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface IDownloadAgent extends OnDownloadListener{
    UpdateInfo getInfo();

    void setError(UpdateError e);
}
