/*
 * Download lifecycle callbacks: start, integer progress, then finish.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface OnDownloadListener {
    void onStart();

    void onProgress(int progress);

    void onFinish();
}
