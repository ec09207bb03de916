/*
 * Scans a code with the camera and hands it to the entry detail screen. onCreate runs findViews,
 * init, then setActions. The camera is opened and given the frame callback in onResume and
 * released in onPause. Preview starts when both the camera and the surface exist: in onResume if
 * the surface came first, otherwise in surfaceCreated. Each preview frame is decoded, and the
 * first one that yields text stops the callback and starts ENG3EntryDetail.
 */
package com.wp.common.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.norneto.xiuyixiueng.activity.ENG3EntryDetail;
import com.wp.common.R;
import com.wp.common.database.beans.DbXBOrderBean;
import com.wp.common.ui.BaseActivity;

import java.io.IOException;

/**
 * 扫码录入: 相机预览帧(NV21)交给 zxing 解码, 解出的编号与 INTENT_DATA 订单 id、INTENT_DATA2 订单
 * 一起交给 ENG3EntryDetail, 与手动录入 ENG3EntryManulActivity 相同.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private SurfaceView preview;
	Camera camera;
	/**
	 * Set and cleared by the surface callbacks so onResume knows whether it can start the preview
	 * now.
	 */
	private boolean hasSurface;
	private String orderId;
	private DbXBOrderBean orderBean;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	public void findViews() {
		preview = (SurfaceView) findViewById(R.id.preview_view);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		initTitle(finishBaseActivity, null, null, null, "扫码录入");
		orderId = getIntent().getStringExtra("INTENT_DATA");
		orderBean = (DbXBOrderBean) getIntent().getSerializableExtra("INTENT_DATA2");
		// 录入成功后 ENG3EntryDetail 会置位, 返回本页即关闭
		isFreshDevices = false;
	}

	@Override
	public void setActions() {
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back after a completed entry closes this screen without opening the camera.
		if (isFreshDevices) {
			finish();
			return;
		}
		// Camera.open() returns null on a device with no back-facing camera.
		camera = Camera.open();
		if (camera == null) {
			showMgs("无法打开相机");
			finish();
			return;
		}
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(preview.getHolder());
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before release so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is used with no crop: in NV21 the first width×height bytes are the
		// luminance plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		String code;
		try {
			code = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return; // 本帧无码, 等下一帧
		} finally {
			// The reader is reset for both a hit and a miss, so state from one frame does not
			// carry into the next.
			reader.reset();
		}
		// Stopping callbacks makes one decoded code open only one detail screen. onResume
		// registers the callback again on return.
		camera.setPreviewCallback(null);
		Intent intent = new Intent();
		intent.setClass(this, ENG3EntryDetail.class);
		// The scanned text goes under INTENT_DATA, and the order id moves from INTENT_DATA here to
		// INTENT_DATA1 there.
		intent.putExtra("INTENT_DATA", code);
		intent.putExtra("INTENT_DATA1", orderId);
		intent.putExtra("INTENT_DATA2", orderBean);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_activity);
		findViews();
		init(savedInstanceState);
		setActions();
	}
}
