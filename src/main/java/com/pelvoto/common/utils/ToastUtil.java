package com.pelvoto.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the Application context. An empty or null message shows nothing.
 */
public class ToastUtil {

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(ToolsUtil.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown when an unverified user tries to change the cart.
     */
    public static void showUserNoVerifyToast() {
        show("您的店铺还未通过审核，暂时不能操作");
    }
}
