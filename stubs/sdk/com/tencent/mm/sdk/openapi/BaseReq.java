/* Stand-in for the WeChat SDK's request base: only the member the app sets. Nothing is sent anywhere. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
