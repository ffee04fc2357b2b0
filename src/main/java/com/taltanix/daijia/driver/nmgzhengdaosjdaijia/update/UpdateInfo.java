/*
 * An empty class, with nothing declared beyond its name.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public class UpdateInfo {
}
