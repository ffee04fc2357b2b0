package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's MSC SDK (not served by any registry): told the engine's init code, 0 on success.
 */
public interface InitListener {
    void onInit(int code);
}
