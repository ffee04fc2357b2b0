/*
 * Fetches update information from a URL and reports through the given ICheckAgent.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface IUpdateChecker {
    void check(ICheckAgent agent, String url);
}
