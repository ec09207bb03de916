/*
 * Shows one picture full screen with the status bar hidden. SyncBitmap loads the image named by
 * the INTENT_DATA extra into the view, and a tap closes the screen. onCreate sets the layout
 * before findViews, so the ImageView exists by the time init and setActions use it.
 */
package com.wp.common.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wp.common.R;
import com.wp.common.net.core.async.SyncBitmap;
import com.wp.common.ui.BaseActivity;

/**
 * 全屏显示 INTENT_DATA 指定的图片, 点击关闭.
 */
public class MultipointActicity extends BaseActivity {
	private ImageView image;

	@Override
	public void findViews() {
		image = (ImageView) findViewById(R.id.multipointImage);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		hideStatusBar();
		SyncBitmap.create(this).display(image, getIntent().getStringExtra("INTENT_DATA"));
	}

	@Override
	public void setActions() {
		image.setOnClickListener(finishBaseActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2_multipoint);
		findViews();
		init(savedInstanceState);
		setActions();
	}
}
