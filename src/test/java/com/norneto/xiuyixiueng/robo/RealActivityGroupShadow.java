package com.norneto.xiuyixiueng.robo;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces ShadowActivityGroup, whose getCurrentActivity() ignores the LocalActivityManager. */
@SuppressWarnings("deprecation")
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends ShadowActivity {}
