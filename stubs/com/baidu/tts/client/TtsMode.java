package com.baidu.tts.client;

/**
 * Stand-in for Baidu's TTS SDK (not served by any registry): the engine modes.
 */
public enum TtsMode {
    MIX
}
