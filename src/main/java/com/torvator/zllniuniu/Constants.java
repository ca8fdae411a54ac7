/*
 * Holds the WeChat app ID passed to WXAPIFactory.createWXAPI in UnityPlayerActivity.
 */
package com.torvator.zllniuniu;

public class Constants {
    // 微信APPID
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
