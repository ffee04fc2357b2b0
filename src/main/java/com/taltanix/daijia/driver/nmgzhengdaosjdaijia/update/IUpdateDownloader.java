/*
 * Downloads a URL into the given file, reporting through the IDownloadAgent.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

import java.io.File;

public interface IUpdateDownloader {
    void download(IDownloadAgent agent, String url, File file);
}
