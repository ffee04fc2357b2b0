/*
 * Sets up the application process: when running in the main app process, onCreate registers the
 * iFlytek utility and then runs init() synchronously. init() prepares app-wide helpers and crash
 * reporting, copies the Baidu TTS model files to external storage, builds both speech engines, and
 * then either clears login data after a version upgrade or restarts the location service for a
 * logged-in driver. The order matters: mSampleDirPath must be set by initialEnv before
 * initBaiduTTS builds its model paths, and the static context must be assigned before
 * initIflytekTTS reads it. The rest of the app reaches this object through getInstance() to speak
 * messages, stop audio, cache the last location, schedule position uploads and log out.
 */
package com.taltanix.daijia.driver.nmgzhengdaosjdaijia;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.audioTrack.AudioParam;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.PhoneStateService;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.PlayMusicService;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.UploadService;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.IntenetUtil;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.LogUtil;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.nmgzhengdaosjdaijia.utils.Utils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

public class DriverApp extends MultiDexApplication {
    /**
     * Last uploaded Location, kept only for callers through the getter and setter below.
     */
    private Location mLastUploadLoacation;
    /**
     * Cached Baidu location; getmLastBDLocation fills it lazily from the database when it is null.
     */
    private BDLocation mLastBDLocation;
    /**
     * Counter stored for callers; nothing in this class changes it except the setter.
     */
    private int baiduErrorCount;

    public static boolean isScreed = false;
    public static boolean openCalculater = false;
    /**
     * Static handle to the single Application object, assigned in init(); it stays null in
     * processes where init() never runs.
     */
    private static DriverApp context;
    /**
     * Static Baidu engine created once in initBaiduTTS and released in onTerminate; syntheticVoice
     * uses it when the network is neither Wi-Fi nor 4G.
     */
    public static SpeechSynthesizer baiduSpe;
    /**
     * Static iFlytek engine created in initIflytekTTS and destroyed in onTerminate.
     */
    public static com.iflytek.cloud.SpeechSynthesizer iflytekSpe;
    public static MediaPlayer player;
    private static final boolean DEVELOPER_MODE = false;
    /**
     * Directory for the copied model files, computed once in initialEnv; it stays null when
     * external storage is not mounted.
     */
    private String mSampleDirPath;
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_ch_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME =
            "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME =
            "bd_etts_speech_male_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    public static final int TAKE_PHOTO_CUSTOM = 100;
    /**
     * Request code for the upload PendingIntent; because the code and intent stay the same, each
     * new alarm set in uploadPosition replaces the one still pending instead of adding another.
     */
    public static final int UPLOAD_CODE = 113;
    public static boolean screenOpen = false;
    /**
     * A single LayoutParams instance shared by every caller of getMywmParams, so changes made by
     * one caller are seen by all.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public static boolean isRegisteredPower = false;

    public static void setIsRegisteredPower(boolean isRegisteredPower) {
        DriverApp.isRegisteredPower = isRegisteredPower;
    }

    public static boolean isRegisteredPower() {
        return isRegisteredPower;
    }

    /**
     * Holds -1 until setLastNearDriverNo is called, and is sent as the "driverNo" extra of the
     * widget broadcast.
     */
    public static int lastNearDriverNo = -1;

    @Override
    @TargetApi(11)
	public void onCreate() {
        Log.e("DriverApp","DriverApp onCreate");
		super.onCreate();

        // Setup runs only in the main app process, so any other process of the app skips init()
        // and keeps every static field here at its default.
        if (Utils.isAppProcess(this)) {
            SpeechUtility.createUtility(this, "appid=" + getString(R.string.iflytek_id));
            // run() is called directly, so init() runs synchronously on the calling thread and no
            // new thread is started.
            new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }.run();
        }
	}

    private void initialEnv() {
        if (hasSdcard()) {
            // The path is built only on the first call, so later calls reuse the same directory.
            if (mSampleDirPath == null) {
                String sdcardPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
                LogUtil.e("mSampleDirPath",mSampleDirPath);
            }
            File file = new File(mSampleDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            //region copy asset folder
            copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                    + SPEECH_FEMALE_MODEL_NAME);
            // Each model is copied with isCover false, so a file already on storage is kept; the
            // English assets are read from the "english/" asset folder but stored flat in the same
            // directory as the others.
            copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
                    + SPEECH_MALE_MODEL_NAME);
            copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/"
                    + TEXT_MODEL_NAME);
            copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                    + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
            copyFromAssetsToSdcard(false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/"
                    + ENGLISH_SPEECH_MALE_MODEL_NAME);
            copyFromAssetsToSdcard(false, "english/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
                    + ENGLISH_TEXT_MODEL_NAME);
            //endregion

        } else {
            // When storage is not mounted, nothing is copied and the user only sees this toast.
            Toast.makeText(this, getResources().getString(R.string.can_not_yuying),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void initBaiduTTS() {
        // 仅在尚未创建时初始化百度合成引擎
        if (baiduSpe == null) {
            // getInstance returns the SDK's shared synthesizer, and the null check above keeps the
            // configuration below from running twice.
            baiduSpe = SpeechSynthesizer.getInstance();
            baiduSpe.setContext(this);
            baiduSpe.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath
                    + "/" + TEXT_MODEL_NAME);
            baiduSpe.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                    + "/" + SPEECH_FEMALE_MODEL_NAME);
            baiduSpe.setAppId("YOUR_BAIDU_APP_ID");
            baiduSpe.setApiKey("YOUR_BAIDU_API_KEY",
                    "YOUR_BAIDU_SECRET_KEY");

            // Every parameter is passed as a string; the speaker, volume, pitch and speed values
            // are applied before auth and initTts.
            baiduSpe.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
            baiduSpe.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);
            baiduSpe.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
            baiduSpe.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
            baiduSpe.setParam(SpeechSynthesizer.PARAM_SPEED, "6");
            // 设置立体声（双声道）
            baiduSpe.setStereoVolume(1.0f, 1.0f);
            //设置播放率
            baiduSpe.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_15K85);
            //设置编码格式
            baiduSpe.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);

            // A failed authorization is only logged, and initTts still runs with the same MIX
            // mode.
            AuthInfo authInfo = baiduSpe.auth(TtsMode.MIX);
            if (authInfo.isSuccess()) {
                LogUtil.e("auth", "auth success");
            } else {
                String errorMsg = authInfo.getTtsError().getDetailMessage();
                LogUtil.e("auth", "auth errorMsg-->" + errorMsg);
            }
            baiduSpe.initTts(TtsMode.MIX);
            // The English text and female speech models are loaded from the copies made in
            // initialEnv.
            baiduSpe.loadEnglishModel(mSampleDirPath + "/"
                    + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/"
                    + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
            baiduSpe.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
                @Override
                public void onSynthesizeStart(String s) {

                }

                @Override
                public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

                }

                @Override
                public void onSynthesizeFinish(String s) {

                }

                @Override
                public void onSpeechStart(String s) {

                }

                @Override
                public void onSpeechProgressChanged(String s, int i) {

                }

                @Override
                public void onSpeechFinish(String s) {
                }

                @Override
                public void onError(String s, SpeechError speechError) {

                }
            });

        }
    }

    /**
     * With isCover false an existing dest file is kept, so an asset that changes under the same
     * name is not copied again. Errors are printed, and a partly written file is deleted.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        if (isCover || !file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at the end of the stream, which ends the loop; for example, a
                // 2500-byte asset is written in chunks of 1024, 1024 and 452 bytes.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException is caught before IOException, so the delete below runs
                // only for other read or write errors.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available, so storage mounted read-only returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
	@Override
	public void onTerminate() {
		super.onTerminate();

        // Both engines are released only if they were created, since init() may not have run in
        // this process.
        if (iflytekSpe != null) {
            iflytekSpe.destroy();
        }

        if (baiduSpe != null) {
            baiduSpe.release();
        }

	}

	private void init() {
		// App is initialized first because the preference reads further down go through App.me().
		App.initApp(getApplicationContext());
		// handle our own error
		new CrashHandler(getApplicationContext());
		SqliteHelper.init(getApplicationContext());

		// Must be assigned before initIflytekTTS, which passes DriverApp.context to
		// createSynthesizer.
		context = this;

		SDKInitializer.initialize(getApplicationContext());


		PhoneFunc.init(getApplicationContext());//喇叭 状态
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", DEVELOPER_MODE);
        // Model files are copied before initBaiduTTS, which points the engine at these copies.
        initialEnv();

        initIflytekTTS();

        initBaiduTTS();

		// 如果是上个版本的应用,则清除登录数据
		int lastVersion = App.me().getSharedPreferences().getInt("last_version_code", 0);
		// The stored version defaults to 0, so a first install counts as an upgrade; for example,
		// with stored 5 and current 6 the login keys are reset and 6 is saved, and on the next
		// launch 6 equals 6, so the else branch runs instead.
		try {
			int current = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// After an upgrade the same login keys cleared by exit() are reset, which forces the
			// driver to log in again.
			if (current > lastVersion) {// 更新数据
				SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
				editor.putBoolean("exit_flag", true);
				editor.putBoolean("isLogin", false);
				editor.putBoolean("bindDevice", false);
				editor.putLong("driverID", 0L);
				editor.putInt("last_version_code", current);
				editor.apply();
			}
			else {
				boolean isLogin = App.me().getSharedPreferences().getBoolean("isLogin", false);
				// For a driver who is still logged in, the location service is restarted here,
				// with a "from" extra that marks the application as the caller.
				if (isLogin) {
					Intent locIntent = new Intent();
					locIntent.putExtra("from", "application");
					locIntent.setPackage(getPackageName());
					locIntent.setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.ACTION_START_LOCATION");
					startService(locIntent);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initJPush() {
	}

    private void initIflytekTTS() {
        // The InitListener reports its result asynchronously; any code other than 0 is shown to
        // the user as a failure toast.
        iflytekSpe = com.iflytek.cloud.SpeechSynthesizer.createSynthesizer(DriverApp.context
                , new InitListener() {
                    @Override
                    public void onInit(int code) {
                        Log.d("TAG", "InitListener init() code = " + code);
                        if (code != 0) {
                            ToastUtil.showMessage(DriverApp.context, "初始化失败,错误码：" + code);
                        }
                    }
                });
        // Parameters are applied right after the synthesizer is created, and only if
        // createSynthesizer returned a non-null engine.
        setTtsParam();
    }

    public void syntheticVoice(String msg) {
        // On Wi-Fi or 4G the iFlytek engine (configured for cloud in setTtsParam)
        // speaks; on any other state Baidu speaks in MIX mode, using the local model files copied
        // in initialEnv(). If the chosen engine is null the message is dropped.
        if (IntenetUtil.getNetworkState(context) == IntenetUtil.NETWORK_WIFI
                || IntenetUtil.getNetworkState(context) == IntenetUtil.NETWORK_4G)// 判断网络类型
        {
            if (iflytekSpe != null) {
                int code = iflytekSpe.startSpeaking(msg, null);
                Log.e("speechCode", code + "");
            }
        } else {
            if (baiduSpe != null) {
                int codeBD = baiduSpe.speak(msg);
                Log.e("baiduSpeechCode", codeBD + "");
            }
        }

    }

    private void setTtsParam() {

        // Clearing "params" first drops earlier settings, so the values below are the full
        // configuration; the audio of each synthesis is also saved as WAV under msc on external
        // storage.
        if (iflytekSpe != null) {

            iflytekSpe.setParameter("params", null);
            // 清空参数
            iflytekSpe.setParameter("params", null);
            // 设置使用云端引擎
            iflytekSpe
                    .setParameter("engine_type", "cloud");
            // 设置发音人
            iflytekSpe.setParameter("voice_name", "xiaoyan");

            // 设置合成语速
            iflytekSpe.setParameter("speed", "60");
            // 设置合成音调
            iflytekSpe.setParameter("pitch", "50");
            // 设置合成音量
            iflytekSpe.setParameter("volume", "100");

            // 设置播放器音频流类型
            iflytekSpe.setParameter("stream_type", "3" );
            // 设置播放合成音频打断音乐播放
            iflytekSpe.setParameter("request_audio_focus", "true");

            // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
            iflytekSpe.setParameter("audio_format", "wav");
            iflytekSpe.setParameter("tts_audio_path", Environment
                    .getExternalStorageDirectory() + "/msc/tts.wav");

        }
    }

    /**
     * Stops every sound source: music through its service only when PlayMusicService reports it is
     * running, iFlytek only while it is speaking, and Baidu whenever the engine exists.
     */
    public void stopVoice() {
        if (PlayMusicService.isRuning) {
            stopPlayMusic();
        }
        if (iflytekSpe != null && iflytekSpe.isSpeaking()) {
            iflytekSpe.stopSpeaking();
        }
        if (baiduSpe!=null){
            baiduSpe.stop();
        }

    }

    public void stopPlayMusic() {
        // The stop request is delivered as a start request carrying the stop action to the
        // in-package service that handles it.
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.paly.ACTION_STOP_PLAY");
        startService(intent);
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// Only asks the VM to collect garbage; nothing cached here is released.
		System.gc();
	}

    /**
     * 退出登录并关闭程序
     */
    public void exit() {
        // The widget is updated first, then the location, headphone and connection services are
        // stopped, the login keys are cleared, the stored location rows are deleted, and finally
        // every activity is closed.
        sendAppWidgetBroadcast();
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.ACTION_STOP_LOCATION");
        intent.putExtra("exit", true);
        stopService(intent);
        // The headphone service gets its stop action through startService, so it receives the
        // intent and handles the stop itself.
        Intent phoneService = new Intent(this, PhoneStateService.class);
        phoneService.setPackage(getPackageName());
        phoneService.setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.ACTION_STOP_HEAD_PHONE");
        startService(phoneService);
        Intent connectIntent = new Intent();
        connectIntent.setPackage(getPackageName());
        connectIntent.setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.service.ACTION_STOP_CONNECT");
        stopService(connectIntent);
		SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
		editor.putBoolean("exit_flag", true);
		editor.putBoolean("isLogin", false);
		editor.putBoolean("bindDevice", false);
		editor.putLong("driverID", 0L);
		editor.apply();
		LocationInfo.deleteAll();
		AppManager.getAppManager().AppExit(context);
	}

	/**
	 * 用户返回按钮退出程序
	 */
	public void onBackExit() {
		// Unlike exit(), only bindDevice is reset and the login stays, so the next launch with the
		// same version restarts the location service from init().
		SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
		editor.putBoolean("bindDevice", false);
		editor.apply();
		AppManager.getAppManager().AppExit(context);
		Utils.forceClose(this);
	}

	/**
	 * 是否有订单在执行
	 */
	public boolean isOrderExcuting() {
		// Any stored DynamicOrder row counts as an executing order; uploadPosition uses this to
		// pick the shorter interval.
		List<DynamicOrder> dyorders = DynamicOrder.findAll();
		return dyorders.size() != 0;
	}

	public void startLocService() {
		// Sends the same start action as init(), but without the "from" extra.
		Intent locIntent = new Intent();
		locIntent.setPackage(getPackageName());
		locIntent.setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.ACTION_START_LOCATION");
		startService(locIntent);
	}


    public void startAnalogLocService() {
        // Delivers the analog-location action to the location service through startService.
        Intent locIntent = new Intent();
        locIntent.setPackage(getPackageName());
        locIntent.setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.location.ACTION_STOP_Analog_LOCATION");
        startService(locIntent);
    }

    public int getBaiduErrorCount() {
        return baiduErrorCount;
    }

    public void setBaiduErrorCount(int baiduErrorCount) {
        this.baiduErrorCount = baiduErrorCount;
    }

    public Location getLastUploadLoacation() {
        return mLastUploadLoacation;
    }

    public void setLastUploadLoacation(Location mLastUploadLoacation) {
        this.mLastUploadLoacation = mLastUploadLoacation;
    }

    public void setmLastBDLocation(BDLocation bd_loc) {
        mLastBDLocation = bd_loc;
    }


    public void setmLastBDLocStr(String addr) {
        // Does nothing until a location is cached; otherwise the address is replaced by one that
        // holds only the street text.
        if (mLastBDLocation != null) {
            Address address = new Address.Builder().street(addr).build();
            mLastBDLocation.setAddr(address);
        }

    }

    public BDLocation getmLastBDLocation() {


        // With no cached value, a location is built from the stored row for the current driver; if
        // there is no row, only the street "未知" is set and the coordinates keep their defaults.
        if (mLastBDLocation == null) {
            // getInstance() is the same object as this once init() has run, so the driver id comes
            // from the same preferences.
            LocationInfo location = LocationInfo.findOneByDriverId(getInstance().getDriverId());
            mLastBDLocation = new BDLocation();
            if (location == null) {
                Address address = new Address.Builder().street("未知").build();
                mLastBDLocation.setAddr(address);
            }
            if (location != null) {
                mLastBDLocation.setLatitude(location.latitude);
                mLastBDLocation.setLongitude(location.longitude);
                mLastBDLocation.setDirection(location.direction);
                mLastBDLocation.setRadius(location.radius);
            }
        } else {
            // A cached location without a known street gets the "lastAddr" preference, which also
            // falls back to "未知"; the database is not read again in this branch.
            if (mLastBDLocation.getStreet() == null || mLastBDLocation.getStreet().equals("未知"))
                setmLastBDLocStr(App.me().getSharedPreferences().getString("lastAddr", "未知"));
        }
        return mLastBDLocation;
    }

    public long getDriverId() {
        // Reads the preferences file named by App.me().getSp(); the result is 0 when no driver is
        // stored or after exit() and the version reset.
        return getSharedPreferences(App.me().getSp(), MODE_PRIVATE).getLong(
                "driverID", 0);
    }

    public DriverInfo getDriverInfo() {
        DriverInfo driverInfo = DriverInfo.findByID(this.getDriverId());
        // A missing driver row logs the user out through exit(), and an empty DriverInfo is still
        // returned so callers never receive null.
        if (driverInfo == null) {
            driverInfo = new DriverInfo();
            exit();
        }
        return driverInfo;
    }

    public void uploadPosition() {
        // Elapsed time is measured on the wall clock, while the alarm below is scheduled on
        // elapsedRealtime.
        long sinceLastUpload = System.currentTimeMillis() - App.sLastPositonUploaded;
        Intent uploadIntent = new Intent();
        uploadIntent
                .setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.ACTION_UPLOAD_DRIVER_STATUS");
        uploadIntent.setPackage(getPackageName());
        uploadIntent.setClass(this, UploadService.class);

        long timediff;
        // Uploads every 10 s while an order exists and every 30 s otherwise.
        if (isOrderExcuting()) {
            timediff = 10000;
        } else {
            timediff = 30000;
        }

        // Too early: the upload is deferred until the interval ends; for example, with an order
        // and the last upload 4000 ms ago, the alarm fires 6000 ms from now.
        if (sinceLastUpload < timediff)// 默认30秒一次上传
        {
            PendingIntent pendingIntent = PendingIntent.getService(this, UPLOAD_CODE,
                    uploadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP wakes the device, so the deferred upload still fires when
            // the screen is off.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + timediff - sinceLastUpload,
                    pendingIntent);
        } else {
            // The timestamp is updated only on this immediate path; an upload started by the alarm
            // does not update it here.
            App.sLastPositonUploaded = System.currentTimeMillis();
            startService(uploadIntent);
        }
    }

    public AudioParam getAudioParam() {
        // Returns a new object each call with fixed values: 16000 for frequency, 4 for channel and
        // 2 for sample bits.
        AudioParam audioParam = new AudioParam();
        audioParam.mFrequency = 16000;
        audioParam.mChannel = 4;
        audioParam.mSampBit = 2;
        return audioParam;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The stored language choice is applied again, so a system configuration change does not
        // leave the app in another locale.
        loadLanguage();
    }

    public void sendAppWidgetBroadcast() {
        Intent appWidgetIntent = new Intent();
        appWidgetIntent
                .setAction("com.taltanix.daijia.driver.nmgzhengdaosjdaijia.appWidgetUpdate");
        appWidgetIntent.putExtra("driverNo", lastNearDriverNo);
        sendBroadcast(appWidgetIntent);
    }

    private void loadLanguage() {
        SharedPreferences preferences = App.me().getSharedPreferences();
        if (preferences != null) {
            // The Configuration returned by getResources() is changed in place and then pushed
            // through updateConfiguration.
            Configuration config = getResources().getConfiguration();
            // 1, the default, follows the device locale, 2 selects Simplified Chinese and 3
            // selects Taiwan; any other value leaves the locale unchanged but still calls
            // updateConfiguration.
            int language = preferences.getInt("user_choice_language", 1);
            switch (language) {
                case 1:
                    config.locale = Locale.getDefault();
                    break;
                case 2:
                    config.locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case 3:
                    config.locale = Locale.TAIWAN;
                    break;
                default:
                    break;
            }
            getBaseContext().getResources().updateConfiguration(config, null);
        }

    }

    public static DriverApp getInstance() {
        // Returns null until init() has run in this process.
        return context;

    }

    public static void setLastNearDriverNo(int lastNearDriverNo) {
        DriverApp.lastNearDriverNo = lastNearDriverNo;
    }
}
