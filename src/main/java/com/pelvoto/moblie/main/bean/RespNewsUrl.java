/*
 * Typed response whose data payload is a NewsUrl, used by HttpMain.getNews.
 */
package com.pelvoto.moblie.main.bean;

import com.pelvoto.common.bean.BaseResp;

public class RespNewsUrl extends BaseResp<NewsUrl> {
}
