package com.norneto.xiuyixiueng.robo;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LocalActivityManager (ActivityGroup/TabActivity) launches children through
 * ActivityThread.startActivityNow -> performLaunchActivity, which on SDK 35 asks
 * SdkSandboxActivityAuthority whether the intent targets the SDK sandbox. Under Robolectric that
 * needs ActivityThread.mSystemContext (null) and IPackageManager.getSdkSandboxPackageName()
 * (unsupported). No app intent ever targets the SDK sandbox, so answer "no".
 * Registered for every test in robolectric.properties (shadows=...).
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
