/*
 * Covers the settings screen reached from the info tab of a logged-in shop: editing the shopkeeper
 * name, clearing Glide's disk cache, sending feedback, and the FAQ and about web pages. Setup
 * keeps the server returned by the reset for reading stored feedback, then navigates from the tab
 * to settings with the InfoFragmentTest helpers. Dialog contents are found by their text through
 * withText, not by id.
 */
package com.pelvoto.moblie.info.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvoto.common.utils.FileUtil;
import com.pelvoto.moblie.info.InfoFragmentTest;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.main.WebActivity;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import shopserver.ShopServer;

import static com.pelvoto.moblie.info.InfoFragmentTest.follow;
import static com.pelvoto.moblie.info.InfoFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 设置 reached from the 我的好果 tab: shopkeeper name, image cache, feedback, FAQ and about. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {
    private ShopServer server;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        // The server handle is kept only for the feedback check.
        server = AppState.reset();
        AppState.loginShop();
        MainAct main = InfoFragmentTest.openInfoTab();
        main.findViewById(R.id.info_setting).performClick();
        settings = follow(main, SettingsActivity.class);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null
     * if none matches; EditText and buttons are found too because they are TextViews.
     */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theShopkeeperDialogSavesANewName() {
        assertEquals("鲜果便利店 王店长 13800000001 V 已审核", text(settings, R.id.setting_storeName) + " " + text(settings, R.id.setting_storeManager)
                + " " + text(settings, R.id.setting_phone) + " " + text(settings, R.id.setting_auditTv));
        settings.findViewById(R.id.setting_storeManagerRl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // The edit box is found by the current name it is prefilled with.
        EditText name = (EditText) withText(root, "王店长");
        name.setText("赵店长");
        withText(root, "确定").performClick();
        TestServer.idleUntil(() -> "赵店长".equals(text(settings, R.id.setting_storeManager)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("赵店长", TestServer.post("getMemberInfo", "token", AppState.SHOP_TOKEN).getAsJsonObject("data").get("shopkeeperName").getAsString());
    }

    @Test
    public void clearingTheCacheEmptiesGlidesDiskCache() throws Exception {
        File cache = Glide.getPhotoCacheDir(settings);
        // setLength gives the file 1 MiB without writing any data, enough for the size label to
        // read 1.0.
        try (RandomAccessFile image = new RandomAccessFile(new File(cache, "cached.0"), "rw")) {
            image.setLength(1024 * 1024);
        }
        // A new settings activity is created after the file exists, so its size label includes it.
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(text(again, R.id.setting_clearCache).startsWith("1.0"));
        again.findViewById(R.id.setting_clearCacheRl).performClick();
        assertEquals("确定要清除缓存吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing runs asynchronously; the wait ends when the label reads 0.00M, and the folder
        // is then checked to be empty on disk.
        TestServer.idleUntil(() -> "0.00M".equals(text(again, R.id.setting_clearCache)));
        assertEquals(0, FileUtil.getFolderSize(cache));
    }

    @Test
    public void feedbackCountsDownAndIsSentUnlessEmpty() {
        settings.findViewById(R.id.setting_feedback).performClick();
        FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        // Submitting with no text only shows a toast and leaves the activity open.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请填写意见反馈", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("希望早上七点前送到");
        // The counter shows the characters left: the nine-character text leaves 500 − 9 = 491.
        assertEquals("491字", text(feedback, R.id.feedback_editNumberTv));
        feedback.findViewById(R.id.feedback_submit).performClick();
        TestServer.idleUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server holds exactly this one message under the shop's mobile number.
        assertEquals(List.of("希望早上七点前送到"), server.feedback(AppState.SHOP_MOBILE));
    }

    @Test
    public void problemsAndAboutOpenTheirWebPages() {
        // The two arrays are parallel: each row must open a web page with the matching title and
        // last loaded URL.
        int[] rows = {R.id.info_problems, R.id.setting_about};
        String[] shown = {"常见问题 http://www.shop.example/problem/", "关于我们 http://www.shop.example/aboutUs/"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            WebActivity web = follow(settings, WebActivity.class);
            assertEquals(shown[i], text(web, R.id.toolbar_title) + " "
                    + shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
        }
    }
}
