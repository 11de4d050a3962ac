/*
 * Typed response whose data payload is an AndroidConfig, used by HttpMain.getAndroidApkUrl.
 */
package com.pelvoto.moblie.main.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespAndroidConfig extends BaseResp<AndroidConfig> {
}
