package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's MSC SDK (not served by any registry): the listener type of startSpeaking.
 */
public interface SynthesizerListener {
}
