package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Baidu's TTS engine (not served by any registry). The engine is not rebuilt: it keeps
 * its parameters and logs each text it is asked to speak under the tag "BaiduTTS".
 */
public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI = "high_speed_synthesize_wifi";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_AUDIO_RATE = "audio_rate";
    public static final String AUDIO_BITRATE_AMR_15K85 = "amr_15k85";
    public static final String PARAM_AUDIO_ENCODE = "audio_encode";
    public static final String AUDIO_ENCODE_AMR = "amr";

    private static final String TAG = "BaiduTTS";
    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private boolean released;

    public static SpeechSynthesizer getInstance() {
        if (instance == null || instance.released) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    /**
     * The context is ignored in this stub, unlike Baidu's engine, which uses it.
     */
    public void setContext(Context context) {
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public void setAppId(String appId) {
        params.put("app_id", appId);
    }

    public void setApiKey(String apiKey, String secretKey) {
        params.put("api_key", apiKey);
        params.put("secret_key", secretKey);
    }

    public int setStereoVolume(float left, float right) {
        params.put("stereo_volume", left + "," + right);
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo();
    }

    public int initTts(TtsMode mode) {
        params.put("mode", mode.name());
        return 0;
    }

    public int loadEnglishModel(String textModelFile, String speechModelFile) {
        params.put("english_text_model_file", textModelFile);
        params.put("english_speech_model_file", speechModelFile);
        return 0;
    }

    /**
     * The listener is dropped in this stub, so no synthesis, speech or error event ever fires,
     * unlike Baidu's engine, which reports these events to it.
     */
    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
    }

    public int speak(String text) {
        Log.i(TAG, "speak: " + text);
        return 0;
    }

    public int stop() {
        Log.i(TAG, "stop");
        return 0;
    }

    public void release() {
        Log.i(TAG, "release");
        released = true;
    }
}
