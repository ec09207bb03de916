package com.norneto.xiuyixiueng.robo;

import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The system keeps a copy of the intent a service is started with (the start crosses processes);
 * Robolectric keeps the caller's object, so a caller that changes and starts the same intent again
 * (MainActivity: async_key 1, then 2) would see both starts carry its last extras.
 */
@Implements(Instrumentation.class)
public class StartServiceCopyShadow extends ShadowInstrumentation {
	@Override
	protected ComponentName startService(Intent intent) {
		return super.startService(new Intent(intent));
	}
}
