/*
 * In onCreate, the application hands its context to ToolsUtil, initialises VolleyClient and builds
 * a LocationService. It also keeps a static pointer to the running BaseActivity and one reused
 * MediaPlayer for sounds.
 */
package com.pelvoto.common.appconfig;

import android.app.Application;
import android.media.MediaPlayer;

import com.pelvoto.baidusdk.LocationService;
import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.http.VolleyClient;
import com.pelvoto.common.utils.ToolsUtil;

public class MApplication extends Application {

    private static BaseActivity runningActivity = null;
    MediaPlayer mCurrentMediaPlayer;
    public LocationService locationService;

    /**
     * Unchecked cast to the caller's expected subtype, so a wrong type fails at the call site; the
     * result is null until an activity registers.
     */
    public static <T extends BaseActivity> T getRunningActivity() {
        return (T) runningActivity;
    }

    public static void setRunningActivity(BaseActivity runningActivity) {
        MApplication.runningActivity = runningActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ToolsUtil.setContext(getApplicationContext());
        VolleyClient.init(); // 初始化Volley网络请求库
        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());
    }

    /**
     * A soundId of -1 means no sound. The previous player is stopped and released first, so only
     * one sound plays at a time.
     */
    public void playSound(int soundId) {
        if (soundId != -1) {
            if (mCurrentMediaPlayer != null) {
                mCurrentMediaPlayer.stop();
                mCurrentMediaPlayer.release();
            }
            mCurrentMediaPlayer = MediaPlayer.create(this, soundId);
            if (mCurrentMediaPlayer != null) {
                mCurrentMediaPlayer.start();
            }
        }
    }

}
