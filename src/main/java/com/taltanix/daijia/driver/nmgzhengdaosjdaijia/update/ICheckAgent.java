/*
 * Callback for an update check: receives a result string or an UpdateError.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface ICheckAgent {
    void setInfo(String info);

    void setError(UpdateError e);
}
