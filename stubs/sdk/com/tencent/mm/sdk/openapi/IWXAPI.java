/* Stand-in for the WeChat SDK's API handle: only the members the app calls. There is no WeChat here. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
