/*
 * Builds the settings screen. It fills the shop name, shopkeeper, phone and audit badge from
 * UserCache, and shows the size of Glide's photo cache in megabytes. A single onClick switch,
 * keyed by view id, handles every row: it opens the store dialog, other activities or web pages,
 * clears the image cache through a background task, or logs out. initData can run more than once,
 * because the store dialog's result callback calls it again to refresh the fields. Logout resets
 * the cached user and several per-account values, then returns to MainAct with the "home" action.
 */
package com.pelvoto.moblie.info.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.callback.ResultCallback;
import com.pelvoto.common.dialog.IDialogListener;
import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.utils.FileUtil;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.NumberUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.common.utils.ToolsUtil;
import com.pelvoto.moblie.info.view.SettingsStoreDialog;
import com.pelvoto.moblie.login.ChangeMobileAct;
import com.pelvoto.moblie.login.UpdatePasswordAct;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.main.WebActivity;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.ui.HttpHelper;
import com.pelvoto.moblie.user.bean.User;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references bound once in onCreate from activity_settings; initData and the click
     * handler use them for the screen's lifetime.
     */
    private RelativeLayout settingStoreNameRl;
    private TextView settingStoreNameTv;
    private TextView settingStoreName;
    private TextView settingAuditTv;
    private RelativeLayout settingStoreManagerRl;
    private TextView settingStoreManagerTv;
    private TextView settingStoreManager;
    private RelativeLayout settingPhoneRl;
    private TextView settingPhoneTv;
    private TextView settingPhone;
    private TextView settingSecurity;
    private RelativeLayout settingClearCacheRl;
    private TextView settingClearCache;
    private TextView settingFeedback;
    private TextView infoProblems;
    private TextView settingAbout;
    private TextView settingLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle("设置");

        settingStoreNameRl = (RelativeLayout) findViewById(R.id.setting_storeNameRl);
        settingStoreNameTv = (TextView) findViewById(R.id.setting_storeNameTv);
        settingStoreName = (TextView) findViewById(R.id.setting_storeName);
        settingAuditTv = (TextView) findViewById(R.id.setting_auditTv);
        settingStoreManagerRl = (RelativeLayout) findViewById(R.id.setting_storeManagerRl);
        settingStoreManagerTv = (TextView) findViewById(R.id.setting_storeManagerTv);
        settingStoreManager = (TextView) findViewById(R.id.setting_storeManager);
        settingPhoneRl = (RelativeLayout) findViewById(R.id.setting_phoneRl);
        settingPhoneTv = (TextView) findViewById(R.id.setting_phoneTv);
        settingPhone = (TextView) findViewById(R.id.setting_phone);
        settingSecurity = (TextView) findViewById(R.id.setting_security);
        settingClearCacheRl = (RelativeLayout) findViewById(R.id.setting_clearCacheRl);
        settingClearCache = (TextView) findViewById(R.id.setting_clearCache);
        settingFeedback = (TextView) findViewById(R.id.setting_feedback);
        infoProblems = (TextView) findViewById(R.id.info_problems);
        settingAbout = (TextView) findViewById(R.id.setting_about);
        settingLogout = (TextView) findViewById(R.id.setting_logout);

        // Listeners are attached before initData fills the texts. initData is also re-run from the
        // store dialog's callback, so it must stay safe to call repeatedly.
        initListener();
        initData();
    }

    private void initData() {
        // Each line reads the cached User again, so a later initData call picks up whatever the
        // cache holds at that point.
        settingStoreName.setText(UserCache.getUser().getShopNameString());
        settingStoreManager.setText(UserCache.getUser().getShopkeeperNameString());
        settingPhone.setText(UserCache.getUser().getMobileString());
        // Both branches set the text, the color and the background, so a repeated call fully
        // replaces the badge left by an earlier one.
        if (UserCache.getUser().isVerifyStatus()) {
            settingAuditTv.setText("V 已审核");
            settingAuditTv.setTextColor(ResourceUtil.getColor(R.color.white));
            settingAuditTv.setBackgroundResource(R.drawable.shape_info_approved);
        } else {
            settingAuditTv.setText("未审核");
            settingAuditTv.setTextColor(ResourceUtil.getColor(R.color.color_black_999));
            settingAuditTv.setBackgroundResource(R.drawable.shape_info_audit_gray);
        }

        // Casting to double before dividing keeps fractions. For example, 524,288 bytes gives 0.5
        // and 5,242,880 bytes gives 5.0, which NumberUtil.format renders before the "M" suffix.
        double value = (double) FileUtil.getFolderSize(Glide.getPhotoCacheDir(getContext())) / 1024 / 1024;
        settingClearCache.setText(NumberUtil.format(value, true) + "M");
    }

    /**
     * These eight views share this activity as their listener; onClick tells them apart by view
     * id.
     */
    private void initListener() {
        settingStoreManagerRl.setOnClickListener(this);
        settingPhoneRl.setOnClickListener(this);
        settingSecurity.setOnClickListener(this);
        settingClearCacheRl.setOnClickListener(this);
        settingFeedback.setOnClickListener(this);
        infoProblems.setOnClickListener(this);
        settingAbout.setOnClickListener(this);
        settingLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_storeManagerRl:
                // A new dialog is made on each tap. Its result callback refreshes the shown fields
                // through initData.
                SettingsStoreDialog settingsStoreDialog = new SettingsStoreDialog(getContext());
                settingsStoreDialog.setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult() {
                        initData();
                    }
                });
                settingsStoreDialog.show();
                break;
            case R.id.setting_phoneRl:
                startActivity(new Intent(getContext(), ChangeMobileAct.class));
                break;
            case R.id.setting_security:
                startActivity(new Intent(getContext(), UpdatePasswordAct.class));
                break;
            case R.id.setting_clearCacheRl:
                // The clear task is started from onNegativeClick of this confirmation, and
                // onPositiveClick does nothing.
                alert("清除缓存", "确定要清除缓存吗?", "取消", "确定", new IDialogListener() {
                    @Override
                    public void onNegativeClick() {
                        new ClearCacheTask().execute();
                    }

                    @Override
                    public void onPositiveClick() {

                    }
                });
                // Logs the raw byte size when the row is tapped, before the dialog is answered, so
                // it records the size before any clearing.
                LogUtil.e(TAG, "" + FileUtil.getFolderSize(Glide.getPhotoCacheDir(getContext())));
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.info_problems:
                // Both this entry and the next open WebActivity with a title and a page address
                // instead of a local screen.
                startActivity(WebActivity.getIntent(getContext(), "常见问题", "http://www.shop.example/problem/"));
                break;
            case R.id.setting_about:
                startActivity(WebActivity.getIntent(getContext(), "关于我们", "http://www.shop.example/aboutUs/"));
                break;
            case R.id.setting_logout:
                alert("退出登录", "请问您确定要退出登录状态吗?", "取消", "确定", new IDialogListener() {
                    @Override
                    public void onNegativeClick() {
                        // Deletes the stored user, then stores a fresh User whose login flag is
                        // false, so the cache holds a logged-out user rather than the old account.
                        UserCache.deleteUser();
                        User user = new User();
                        user.setIsLogin(false);
                        UserCache.setUser(user);
                        // Follow ids, the shopping cart count and the "isKaCompany" entry are
                        // reset along with the user.
                        HttpHelper.followIds = "";
                        ShoppingCache.saveShoppingCnt(0);
                        ACache.get(SettingsActivity.this).remove("isKaCompany");
                        // Restarts MainAct with the "home" action and finishes this screen.
                        Intent intent = new Intent(getContext(), MainAct.class);
                        intent.setAction("home");
                        startActivity(intent);
                        ActivityCompat.finishAfterTransition(SettingsActivity.this);
                    }

                    @Override
                    public void onPositiveClick() {

                    }
                });
                break;
        }
    }

    /**
     * Clears Glide's disk cache in the background, then shows the remaining cache size.
     */
    public class ClearCacheTask extends AsyncTask<Context, Integer, Long> {

        @Override
        protected Long doInBackground(Context... params) {
            // Glide's clearDiskCache must run off the main thread, which is why it is in
            // doInBackground. It uses the application context rather than this activity.
            Glide.get(ToolsUtil.getApplicationContext()).clearDiskCache();
            // Returns null. The Long result is not read, because onPostExecute measures the folder
            // again.
            return null;
        }

        @Override
        protected void onPostExecute(Long size) {
            super.onPostExecute(size);
            // Runs on the main thread after the clear, so it can update settingClearCache. The
            // size is computed as in initData, with the bytes divided by 1024 twice.
            double value = (double) FileUtil.getFolderSize(Glide.getPhotoCacheDir(ToolsUtil.getApplicationContext())) / 1024 / 1024;
            settingClearCache.setText(NumberUtil.format(value) + "M");
        }
    }
}
