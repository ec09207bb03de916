/* Stand-in for the WeChat SDK's "send a message to WeChat" request: only the members the app sets. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** scene: a chat with a friend */
        public static final int WXSceneSession = 0;
        /** scene: Moments */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
