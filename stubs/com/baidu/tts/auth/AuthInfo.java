package com.baidu.tts.auth;

import com.baidu.tts.client.SpeechError;

/**
 * Stand-in for Baidu's TTS licence check (not served by any registry). The check is made against
 * Baidu's server, which can't be had here, so it always refuses.
 */
public class AuthInfo {
    public boolean isSuccess() {
        return false;
    }

    public SpeechError getTtsError() {
        return new SpeechError("licence check refused: Baidu's auth server is not reachable from this stand-in");
    }
}
