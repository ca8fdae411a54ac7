// Stand-in for the WeChat SDK (WeChat Pay is a billing service, not rebuilt): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq request);
}
