package com.wp.common.net.core.async.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A small AsyncTask: doInBackground runs on a worker thread, then onPostExecute (or
 * onCancelled when the task was cancelled) runs on the UI thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/** Pool shared by all tasks; daemon threads, so a pending load never keeps the process up. */
	public static final Executor THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "AsyncTask");
					t.setDaemon(true);
					return t;
				}
			});

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled = false;
	private boolean started = false;
	private Thread worker;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	/**
	 * Runs on the UI thread instead of onPostExecute when the task was cancelled.
	 */
	protected void onCancelled(Result result) {
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Marks the task cancelled; with mayInterruptIfRunning a running doInBackground is also
	 * interrupted. onCancelled follows on the UI thread.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		synchronized (this) {
			if (mayInterruptIfRunning && worker != null) {
				worker.interrupt();
			}
		}
		return true;
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}

	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
			final Params... params) {
		if (started) {
			throw new IllegalStateException("A task can be executed only once");
		}
		started = true;
		onPreExecute();
		exec.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (AsyncTask.this) {
					worker = Thread.currentThread();
				}
				// 已取消的任务不再执行后台工作
				final Result result = cancelled ? null : doInBackground(params);
				synchronized (AsyncTask.this) {
					worker = null;
					// 清掉中断标记，线程池的线程还要继续使用
					Thread.interrupted();
				}
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (cancelled) {
							onCancelled(result);
						} else {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}
}
