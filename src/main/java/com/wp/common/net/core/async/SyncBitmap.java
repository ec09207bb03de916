package com.wp.common.net.core.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.wp.common.R;
import com.wp.common.net.IBaseInterface;
import com.wp.common.net.core.async.bitmapcore.BitmapDisplayConfig;
import com.wp.common.net.core.async.task.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载：服务器地址或本地文件路径，内存缓存，后台线程加载后显示。
 * ImageView 显示为图片，其他 View 显示为背景。
 */
public class SyncBitmap {

	private static SyncBitmap instance;
	/** The task each view is waiting for; weak keys, so a discarded view is not kept. */
	private static final Map<View, BitmapLoadAndDisplayTask> VIEW_TASKS = Collections
			.synchronizedMap(new WeakHashMap<View, BitmapLoadAndDisplayTask>());

	final Object mPauseWorkLock = new Object();
	boolean mPauseWork = false;
	boolean mExitTasksEarly = false;
	final ImageCache mImageCache = new ImageCache();
	final Config mConfig = new Config();

	private final Context context;
	private final BitmapDisplayConfig normalConfig;
	private final BitmapDisplayConfig roundConfig;

	private SyncBitmap(Context context) {
		this.context = context;
		int screen = Math.max(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		int maxSize = screen > 0 ? screen : 1024;
		normalConfig = new BitmapDisplayConfig(maxSize, false, null);
		// 头像加载失败时显示默认头像
		roundConfig = new BitmapDisplayConfig(maxSize, true,
				BitmapFactory.decodeResource(context.getResources(), R.drawable.default_engineer));
	}

	public static synchronized SyncBitmap create(Context context) {
		if (instance == null) {
			instance = new SyncBitmap(context.getApplicationContext());
		}
		return instance;
	}

	public void display(View view, String url) {
		display(view, url, false);
	}

	/**
	 * @param roundOrAvatar true for head portraits: the picture is cut round and a failed load
	 *            shows the default head portrait.
	 */
	public void display(View view, String url, boolean roundOrAvatar) {
		if (view == null || TextUtils.isEmpty(url)) {
			return;
		}
		BitmapDisplayConfig config = roundOrAvatar ? roundConfig : normalConfig;
		BitmapLoadAndDisplayTask old = getBitmapTaskFromImageView(view);
		Bitmap cached = mImageCache.getFromMemoryCache(url);
		if (cached != null) {
			if (old != null) {
				old.cancel(true);
				VIEW_TASKS.remove(view);
			}
			mConfig.displayer.loadCompletedisplay(view, cached, config);
			return;
		}
		if (old != null) {
			old.cancel(true);
		}
		// The view now belongs to the new task; the old one, if still loading, shows nothing.
		BitmapLoadAndDisplayTask task = new BitmapLoadAndDisplayTask(this, view, config);
		VIEW_TASKS.put(view, task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	static BitmapLoadAndDisplayTask getBitmapTaskFromImageView(View view) {
		if (view == null) {
			return null;
		}
		return VIEW_TASKS.get(view);
	}

	/**
	 * Loads the picture (worker thread): an http url is fetched from the server, anything else is
	 * read as a local file path. Decoded no larger than the config's size; null on failure.
	 */
	Bitmap processBitmap(String url, BitmapDisplayConfig config) {
		try {
			byte[] data;
			if (url.startsWith("http")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(IBaseInterface.serverUrl(url))
						.openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					data = readAll(conn.getInputStream());
				} finally {
					conn.disconnect();
				}
			} else {
				String path = url.startsWith("file://") ? url.substring(7) : url;
				data = readAll(new FileInputStream(path));
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= config
					.getMaxSize()) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** 内存缓存，按 url 存放原图（未裁圆） */
	static class ImageCache {
		private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
				(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};

		void addToMemoryCache(String key, Bitmap bitmap) {
			memoryCache.put(key, bitmap);
		}

		Bitmap getFromMemoryCache(String key) {
			return memoryCache.get(key);
		}
	}

	class Config {
		final Displayer displayer = new Displayer();
	}

	/** Puts a picture on a view: ImageView as its image, any other view as its background. */
	class Displayer {
		void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
			show(view, config.isRound() ? toRound(bitmap) : bitmap);
		}

		void loadFailDisplay(View view, Bitmap bitmap) {
			if (bitmap != null) {
				show(view, bitmap);
			}
		}

		private void show(View view, Bitmap bitmap) {
			if (view instanceof ImageView) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
			}
		}

		private Bitmap toRound(Bitmap bitmap) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(Bitmap.createBitmap(bitmap,
					(bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size),
					Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
			return out;
		}
	}
}
