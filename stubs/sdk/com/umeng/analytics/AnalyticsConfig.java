/* Stand-in for the Umeng analytics SDK: the app only turns on log encryption; nothing is recorded. */
package com.umeng.analytics;

public class AnalyticsConfig {
    public static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
