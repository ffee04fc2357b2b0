/*
 * Choices offered for an available update: update, ignore or next, plus its UpdateInfo.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface IUpdateAgent {
    void update();
    void ignore();
    void next();

    UpdateInfo getInfo();
}
