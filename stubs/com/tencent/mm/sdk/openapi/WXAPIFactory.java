// Stand-in for the WeChat SDK (WeChat Pay is a billing service, not rebuilt): its API answers
// unpaid, as when WeChat is not on the device; it logs the request it was handed and refuses it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return request -> {
            Log.i("WeChat", "sendReq prepayId=" + request.prepayId + ": not paid, WeChat is not installed");
            return false;
        };
    }
}
