/*
 * Shows an available update; the user acts through the passed IUpdateAgent.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface IUpdatePrompter {
    void prompt(IUpdateAgent agent);
}
