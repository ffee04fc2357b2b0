/*
 * Plays a short alert sound for an incoming order or notice, then speaks an announcement built
 * from the intent's extras. onStartCommand stores the sound resource, the source tag and, for
 * orders, a PlayMusicBean; a start action then vibrates and calls playMore. playMore reuses or
 * creates the MediaPlayer kept in the static DriverApp.player, so it is shared with other code.
 * When playMore starts playback it registers onCompletion, which speaks through synVoice and stops
 * the service; when the player is already playing it speaks at once. A stop action and onDestroy
 * both release that shared player.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.DriverApp;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.R;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.bean.PlayMusicBean;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.Utils;

public class PlayMusicService extends Service implements MediaPlayer.OnCompletionListener {
    //播放
    public static final String ACTION_START_PLAY = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.paly.ACTION_START_PLAY";
    //停止实例播放
    public static final String ACTION_STOP_PLAY = "com.taltanix.daijia.driver.nmgzhengdaosjdaijia.paly.ACTION_STOP_PLAY";
    //当前播放的音乐文件 default new_msg
    public static int NOTICE_MUSIC = R.raw.new_msg;

    /**
     * Set true after playback begins and cleared on a voice-disabled start, on stop and in
     * onDestroy; the stop action calls stopSelf only while it is true.
     */
    public static boolean isRuning = false;

    private int playTime = 0;

    /**
     * Order details copied from the last "order" intent; synVoice reads them to build the spoken
     * text.
     */
    public PlayMusicBean bean;

    /**
     * Set by the stop action; the next synVoice call on this instance speaks nothing and resets it
     * to false.
     */
    private boolean mySelfStop = false;

    /**
     * Source tag of the last non-stop intent; it picks both which extras are read and which
     * announcement synVoice speaks.
     */
    private String from;

    private String extra;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            String gotAction = intent.getAction();
            if (ACTION_STOP_PLAY.equals(gotAction)) {
                mySelfStop = true;
                // Releasing and nulling the shared player makes the next playMore build a fresh
                // one from NOTICE_MUSIC.
                if (DriverApp.player != null) {
                    DriverApp.player.release();
                    DriverApp.player = null;
                }
                if (isRuning) {
                    isRuning = false;
                    stopSelf();
                }
            } else {
                // Missing "music" extra yields the default new_msg. Every non-stop intent must
                // carry "from", which is dereferenced directly.
                NOTICE_MUSIC = intent.getIntExtra("music", R.raw.new_msg);
                from = intent.getStringExtra("from");
                // Each "order" intent replaces the bean, so only the latest order's details are
                // announced.
                if (from.equals("order")) {
                    bean = new PlayMusicBean();
                    bean.intentType = intent.getStringExtra("intentType");
                    bean.distance = intent.getStringExtra("distance");
                    bean.fromPlace = intent.getStringExtra("fromPlace");
                    bean.toPlace = intent.getStringExtra("toPlace");
                    bean.orderType = intent.getStringExtra("orderType");
                    bean.detailType = intent.getStringExtra("detailType");
                } else if (from.equals("notice")) {
                    extra = intent.getStringExtra("extra");
                } else if (from.equals("destroy")) {

                }
                // Only ACTION_START_PLAY produces sound; other non-stop actions just update the
                // stored fields.
                if (ACTION_START_PLAY.equals(gotAction)) {
                    // Vibration is on unless the intent passes "vibrate" as false.
                    boolean vibrate = intent.getBooleanExtra("vibrate", true);
                    if (vibrate) {
                        Utils.vibrate(getBaseContext(), false);
                    }

                    // When voice is disabled nothing plays and the service stops itself straight
                    // away.
                    if (Utils.canVoice()) {
                        playMore();
                        isRuning = true;
                    } else {
                        isRuning = false;
                        stopSelf();
                    }

                }

            }

        }
        // Not sticky: if the system kills the service it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    private void playMore() {
        if (DriverApp.player == null) {
            DriverApp.player = MediaPlayer.create(this, NOTICE_MUSIC);
        }
        if (DriverApp.player.isPlaying()) {
            //如果已经开始播放，则直接合成语音
            synVoice();
        } else {
            //如果还没开始播放，则开始播放音乐，播放完合成语音
            DriverApp.player.start();
            // The listener fires when this sound ends, so the announcement follows the alert
            // instead of overlapping it.
            DriverApp.player.setOnCompletionListener(this);
        }

    }


    /**
     * 当一次音乐播放结束的时候执行
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //合成语音，然后停止自己PlayMusicService
        synVoice();
        // Stopping leads to onDestroy, which releases the player once the announcement has been
        // handed off.
        stopSelf();
    }


    private void synVoice() {
        if (mySelfStop) {
            mySelfStop = false;
        } else {
            if (from.equals("order")) {
                // Nothing is spoken without an intentType; values other than "grab" or "accept"
                // leave the lead word empty.
                if (bean.intentType != null) {
                    String intentName = "";
                    if (bean.intentType.equals("grab")) {
                        intentName = "抢单";
                    } else if (bean.intentType.equals("accept")) {
                        intentName = "指派";
                    }
                    // Voice is checked again because this runs after the sound, possibly long
                    // after the start intent.
                    if (Utils.canVoice()) {
                        String type = "";
                        String detailType = "";
                        // bean.orderType must be non-null here; an unknown type leaves both type
                        // and detailType empty. For "zhuanche" with detailType "X", distance
                        // "2.5", fromPlace "A" and toPlace "B" after "grab", the text becomes
                        // "抢单，专车订单。X，距您，2.5公里。从A，到B。".
                        if (bean.orderType.equals("daijia")) {
                            type = "代驾";
                        } else if (bean.orderType.equals("zhuanche")) {
                            type = "专车";
                            detailType = bean.detailType + "，";
                        } else if (bean.orderType.equals("freight")) {
                            type = "货运";
                        } else if (bean.orderType.equals("errand")) {
                            type = "跑腿";
                            detailType = bean.detailType + "，";
                        } else if (bean.orderType.equals("zhuanxian")) {
                            type = "专线";
                            detailType = bean.detailType + "，";
                        }

                        String speakStr = intentName + "，" + type + "订单。" + detailType + "距您，" + bean.distance + "公里。从" + bean.fromPlace;
                        // A blank destination ends the sentence with "，出发" instead of naming it.
                        if (StringUtils.isNotBlank(bean.toPlace)) {
                            speakStr += "，到" + bean.toPlace + "。";
                        } else {
                            speakStr += "，出发";
                        }

                        DriverApp.getInstance().syntheticVoice(speakStr);

                    }

                }
            } else if (from.equals("notice")) {
                if (Utils.canVoice()) {
                    // Notices are spoken only when their extra text is not blank.
                    if (extra != null && StringUtils.isNotBlank(extra)) {
                        DriverApp.getInstance().syntheticVoice(extra);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        isRuning = false;
        if (DriverApp.player != null) {
            DriverApp.player.release();
            DriverApp.player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
