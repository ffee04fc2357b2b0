package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.http;

/**
 * The server's reply: code 0 on success.
 */
public class EmBaseBody {
    private int code;

    public int getCode() {
        return code;
    }
}
