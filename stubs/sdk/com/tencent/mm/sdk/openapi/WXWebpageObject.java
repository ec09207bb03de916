/* Stand-in for the WeChat SDK's web-page share object: only the member the app sets. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
