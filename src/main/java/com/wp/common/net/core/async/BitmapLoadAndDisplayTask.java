package com.wp.common.net.core.async;

import android.graphics.Bitmap;
import android.view.View;

import com.wp.common.net.core.async.bitmapcore.BitmapDisplayConfig;
import com.wp.common.net.core.async.task.AsyncTask;

import java.lang.ref.WeakReference;

class BitmapLoadAndDisplayTask extends AsyncTask<Object, Void, Bitmap> {
	/**
	 * Weak, so a pending load does not keep a discarded view alive.
	 */
	private final WeakReference<View> imageViewReference;
	private final BitmapDisplayConfig displayConfig;
	final SyncBitmap syncBitmap;

	public BitmapLoadAndDisplayTask(SyncBitmap synbitmap, View imageView,
			BitmapDisplayConfig config) {
		this.syncBitmap = synbitmap;
		imageViewReference = new WeakReference<View>(imageView);
		this.displayConfig = config;
	}

	/**
	 * Background processing.
	 */
	@Override
	protected Bitmap doInBackground(Object... params) {
		final String dataString = String.valueOf(params[0]);
		Bitmap bitmap = null;
		// Wait here if work is paused and the task is not cancelled
		synchronized (syncBitmap.mPauseWorkLock) {
			// Rechecks both conditions after every wake-up. onCancelled calls notifyAll, so a
			// cancelled task leaves the wait, and an interrupt simply loops back to the check.
			while (syncBitmap.mPauseWork && !isCancelled()) {
				try {
					syncBitmap.mPauseWorkLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		// Skips the load when the task was cancelled, when the view now belongs to another task,
		// or when tasks are told to exit early.
		if (bitmap == null && !isCancelled() && getAttachedImageView() != null
				&& !syncBitmap.mExitTasksEarly) {
			bitmap=syncBitmap.processBitmap(dataString, displayConfig);
		}

		if (bitmap != null) {
			syncBitmap.mImageCache.addToMemoryCache(dataString, bitmap);
		}
		return bitmap;
	}

	/**
	 * Once the image is processed, associates it to the imageView
	 */
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A result from a cancelled or early-exit task is dropped, so an attached view gets the
		// failure image instead.
		if (isCancelled() || syncBitmap.mExitTasksEarly) {
			bitmap = null;
		}

		final View imageView = getAttachedImageView();
		if (bitmap != null && imageView != null) {
			syncBitmap.mConfig.displayer.loadCompletedisplay(imageView, bitmap, displayConfig);
		} else if(bitmap == null && imageView != null) {
			syncBitmap.mConfig.displayer.loadFailDisplay(imageView, displayConfig.getLoadfailBitmap());
		}
	}

	@Override
	protected void onCancelled(Bitmap bitmap) {
		super.onCancelled(bitmap);
		synchronized (syncBitmap.mPauseWorkLock) {
			syncBitmap.mPauseWorkLock.notifyAll();
		}
	}

	/**
	 * Returns the ImageView associated with this task as long as the ImageView's
	 * task still points to this task as well. Returns null otherwise.
	 */
	private View getAttachedImageView() {
		// Returns the view only while its current task is this one. A view rebound to a newer load
		// gets null, so it never shows a stale bitmap.
		final View imageView = imageViewReference.get();

		final BitmapLoadAndDisplayTask bitmapWorkerTask = SyncBitmap
				.getBitmapTaskFromImageView(imageView);

		if (this == bitmapWorkerTask) {
			return imageView;
		}

		return null;
	}

}
