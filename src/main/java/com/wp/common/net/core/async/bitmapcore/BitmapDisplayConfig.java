package com.wp.common.net.core.async.bitmapcore;

import android.graphics.Bitmap;

/**
 * How one kind of picture is loaded and shown: the largest size it is decoded to, whether it is
 * cut round (head portraits), and the picture shown when loading fails (may be null).
 */
public class BitmapDisplayConfig {

	private final int maxSize;
	private final boolean round;
	private final Bitmap loadfailBitmap;

	public BitmapDisplayConfig(int maxSize, boolean round, Bitmap loadfailBitmap) {
		this.maxSize = maxSize;
		this.round = round;
		this.loadfailBitmap = loadfailBitmap;
	}

	/** Largest width or height in pixels the picture is decoded to. */
	public int getMaxSize() {
		return maxSize;
	}

	public boolean isRound() {
		return round;
	}

	public Bitmap getLoadfailBitmap() {
		return loadfailBitmap;
	}
}
