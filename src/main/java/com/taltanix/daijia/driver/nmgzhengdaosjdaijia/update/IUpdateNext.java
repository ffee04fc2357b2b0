/*
 * Single-method callback for moving on to the next step.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface IUpdateNext {
    void next();
}
