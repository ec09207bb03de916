/*
 * Stand-in for the WeChat SDK's factory: the handle it makes remembers the app id it registered
 * and the last request it was asked to send, so the app's registration and shares can be seen;
 * nothing is sent anywhere.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static String registeredAppId;
    public static BaseReq sentReq;

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentReq = req;
                return true;
            }
        };
    }
}
