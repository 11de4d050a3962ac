/*
 * Shows a full-screen splash image, starts a location request and, after a fixed delay, moves to
 * either the main screen or the welcome pages. The choice compares the version name cached under
 * welcomeKey with the current one. A match goes to MainAct, and anything else, including a first
 * launch, goes to WelcomeActivity, which writes that cached value. Location fixes are matched
 * against province name lists in LocationConfig to set its region code. onStop unregisters the
 * listener and stops the service, and onDestroy clears any pending navigation.
 */
package com.pelvoto.moblie.spalsh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.pelvoto.baidusdk.LocationService;
import com.pelvoto.common.appconfig.MApplication;
import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.store.R;

/**
 * 闪屏页
 */
public class SpalshActivity extends BaseActivity{

    private ImageView spalsh_img;

    public static String welcomeKey = "welcome";

    /**
     * Read once when the class loads, and WelcomeActivity stores this same value, so a new version
     * name shows the welcome pages again.
     */
    public static String welcommeValue = DeviceUtil.getVersionName();


    /**
     * Delay in milliseconds before navigating away.
     */
    final int START_TIME = 3000;
    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        spalsh_img = (ImageView) findViewById(R.id.spalsh_img);
        // The image is resized to the screen dimensions and center-cropped so it fills the screen.
        Glide.with(getContext()).load(R.drawable.icon_spalsh).override(DeviceUtil.getScreenWidth(),DeviceUtil.getScreenHight()).centerCrop().into(spalsh_img);
        //获取locationservice实例
        locationService = ((MApplication) getApplication()).locationService;
        //注册监听
        locationService.registerListener(mListener);
        //设置定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK
        // Navigation is scheduled independently of location, so it fires after START_TIME whether
        // or not a fix has arrived.
        startDelayHandler();
    }

    @Override
    protected void onStop() {
        // Any fix not delivered before this point is dropped, leaving LocationConfig.location as
        // it was.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }

    private LocationService locationService;
    /**
     * Created with the activity on the main thread, so the posted runnables run on the UI thread.
     */
    private Handler delayHandler = new Handler();

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends cancels the pending start of the next screen.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startDelayHandler(){

        String welcome = ACache.get(getContext()).getAsString(welcomeKey);
        // A null or empty cached value, as on first launch, falls through to the welcome branch.
        if(!TextUtils.isEmpty(welcome) && welcommeValue.equals(welcome)){
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), MainAct.class);
                    startActivity(intent);
                    // Finishing removes the splash, so back does not return to it.
                    ActivityCompat.finishAfterTransition(getContext());
                }
            }, START_TIME);
        }else{
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getContext(), WelcomeActivity.class);
                    startActivity(intent);
                    ActivityCompat.finishAfterTransition(getContext());
                }
            }, START_TIME);
        }


    }

    /**
     * 定位SDK监听函数
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Server-error fixes are ignored, and a null or empty province matches no list entry.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                String province = location.getProvince();
                int i = 0;
                // Entries of shs are tested with contains, so the province only needs to include
                // an entry's text, and the first hit sets "1".
                for (; i < LocationConfig.shs.length; i++) {
                    String shName = LocationConfig.shs[i];
                    if(!TextUtils.isEmpty(province) && province.contains(shName)){
                        LocationConfig.location = "1";
                        break;
                    }
                }
                // gzs is checked only while location is still empty, so an existing value is kept
                // when neither list matches.
                if(TextUtils.isEmpty(LocationConfig.location)){
                    for (i = 0; i < LocationConfig.gzs.length; i++) {
                        String gzName = LocationConfig.gzs[i];
                        if(!TextUtils.isEmpty(province) && province.contains(gzName)){
                            LocationConfig.location = "2";
                            break;
                        }
                    }
                }
            }
        }
    };
}
