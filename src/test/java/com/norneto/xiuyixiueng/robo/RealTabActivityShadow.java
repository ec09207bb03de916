package com.norneto.xiuyixiueng.robo;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces ShadowTabActivity, whose getTabHost() returns a detached fake TabHost. */
@SuppressWarnings("deprecation")
@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivity {}
