/*
 * Lets the host take a picture by camera or gallery and turns it into a downscaled JPEG file.
 * picOnclick must run first: it stores the clicked view and, for the camera, the target file. Both
 * are used later, when the host forwards its onActivityResult to picOnActivityResult. That method
 * decodes the image through decode, writes it to the cache directory and calls updateData on the
 * activity.
 */
package com.wp.common.ui.logics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.wp.common.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选择图片：缩放压缩保存为文件后，回调
 * activity.updateData(Bitmap bitmap, String filePath, View clickedView)。
 * 只处理自己的请求码，其他结果忽略。
 */
public class ManagerOfPicture {

	static final int REQUEST_CAMERA = 100;
	static final int REQUEST_GALLERY = 101;
	/** 保存图片的最大边长（像素） */
	private static final int MAX_SIZE = 1024;

	private final BaseActivity activity;
	private View clickedView;
	/**
	 * Where the camera is told to write the photo. It is set on each camera choice, so a second
	 * choice made before the result arrives replaces it.
	 */
	private File cameraFile;

	public ManagerOfPicture(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Remembers the view and lets the user choose the camera or the gallery.
	 */
	public void picOnclick(View view) {
		clickedView = view;
		activity.showCheckListDialog(new String[] { "拍照", "从相册选择" },
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						activity.dismissInfoDialog();
						if (position == 0) {
							// The timestamped name gives each shot its own file.
							cameraFile = new File(getDir(), "camera_" + System.currentTimeMillis()
									+ ".jpg");
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
							activity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							activity.startActivityForResult(intent, REQUEST_GALLERY);
						}
					}
				});
	}

	/**
	 * Handles only its own request codes: decodes the picture, saves it scaled as a JPEG file
	 * and hands (bitmap, file path, clicked view) to the activity.
	 */
	public void picOnActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)
				|| resultCode != Activity.RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == REQUEST_CAMERA) {
				// A non-empty file means the camera wrote the full photo. Otherwise the code falls
				// back to the thumbnail in the extras.
				if (cameraFile != null && cameraFile.length() > 0) {
					bitmap = decode(Uri.fromFile(cameraFile));
				} else if (data != null && data.getExtras() != null
						&& data.getExtras().get("data") instanceof Bitmap) {
					// 有的相机只返回缩略图
					bitmap = (Bitmap) data.getExtras().get("data");
				}
			} else if (data != null && data.getData() != null) {
				bitmap = decode(data.getData());
			}
			if (bitmap == null) {
				activity.showMgs("图片读取失败");
				return;
			}
			// The camera file is kept. The scaled copy is written to a new file in the same
			// directory.
			File file = new File(getDir(), "pic_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality is 80 of 100. The finally block closes the stream even if compress
				// throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			activity.updateData(bitmap, file.getAbsolutePath(), clickedView);
		} catch (Exception e) {
			activity.showMgs("图片读取失败");
		}
	}

	private File getDir() {
		// The external cache can be null, for example when storage is unavailable; the internal
		// cache is used then.
		File dir = activity.getExternalCacheDir();
		return dir != null ? dir : activity.getCacheDir();
	}

	/** Decodes the picture at uri, sampled down to about MAX_SIZE. */
	private Bitmap decode(Uri uri) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, with no pixels, to choose the sample factor.
		options.inJustDecodeBounds = true;
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int sample = 1;
		// Doubles the factor while halving once more would still leave the longer side at least
		// MAX_SIZE, so a larger picture decodes with its longer side below 2×MAX_SIZE. For
		// example, 3000 px: 3000/2 = 1500 ≥ 1024 gives 2, then 3000/4 = 750 stops, so it decodes
		// at 1500 px.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		// Fresh options leave inJustDecodeBounds off so this pass decodes the pixels. The stream
		// is reopened because the first pass consumed it.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = activity.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
