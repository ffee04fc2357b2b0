package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's cloud TTS engine (not served by any registry). The engine is not rebuilt:
 * it keeps its parameters and logs each text it is asked to speak under the tag "IflytekTTS".
 */
public class SpeechSynthesizer {
    private static final String TAG = "IflytekTTS";
    /** Init code when createUtility has not been called first. */
    private static final int ERROR_NO_UTILITY = 21001;

    private final Map<String, String> params = new HashMap<>();
    private boolean speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(SpeechUtility.isCreated() ? 0 : ERROR_NO_UTILITY);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        Log.i(TAG, "speak: " + text);
        speaking = true;
        return 0;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stopSpeaking() {
        Log.i(TAG, "stop");
        speaking = false;
    }

    public boolean destroy() {
        Log.i(TAG, "destroy");
        speaking = false;
        return true;
    }
}
