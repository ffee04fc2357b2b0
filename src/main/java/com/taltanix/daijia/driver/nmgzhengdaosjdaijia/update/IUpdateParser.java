/*
 * Turns a response string into UpdateInfo; parse may throw any Exception.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.update;

public interface IUpdateParser {
    UpdateInfo parse(String response) throws Exception;
}
