package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.audioTrack;

/**
 * Audio format: sample rate, channel configuration and bytes per sample.
 */
public class AudioParam {
    public int mFrequency;
    public int mChannel;
    public int mSampBit;
}
