package com.norneto.xiuyixiueng.robo;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's legacy ShadowTabHost (which fakes addTab/setCurrentTab and never builds
 * tab content) so the real TabHost runs: indicators, content views, and intent tabs that launch
 * child activities through the LocalActivityManager.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {}
