package com.baidu.tts.client;

/**
 * Stand-in for Baidu's TTS SDK (not served by any registry): an engine error.
 */
public class SpeechError {
    private final String detailMessage;

    public SpeechError(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
