/*
 * Builds shareable posters for the user passed as the "data" extra. It loads the server's poster
 * list, fetches the current poster image through Fresco, draws onto it, at the poster's x and y, a
 * QR code of a link built from the user's number, and shows the result. The next button cycles
 * through the posters, and save writes the composed bitmap as a JPEG to external storage. The
 * bitmap field holds the only composed poster and is cleared before each new fetch.
 */
package com.sytanex.hmct.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.mm.opensdk.utils.Log;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DPoster;
import com.sytanex.hmct.dto.DPosters;
import com.sytanex.hmct.dto.DUser;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.QRCodeUtil;
import com.sytanex.hmct.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BrActivity extends BaseActivity implements View.OnClickListener {

	private DUser dUser;
	private View next;
	private View save;
	private ImageView image;

	private ArrayList<DPoster> dPosters = new ArrayList<>();
	private int showIndex = 0;

	/**
	 * True while a poster fetch is running; showPic does nothing meanwhile, so taps on next cannot
	 * start overlapping fetches.
	 */
	private boolean isDownLoad = false;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dUser = (DUser) getIntent().getSerializableExtra("data");
		if (dUser == null) {
			finish();
		} else {
			setContentView(R.layout.activity_br);
			image = (ImageView) findViewById(R.id.image);
			next = findViewById(R.id.next);
			next.setOnClickListener(this);
			save = findViewById(R.id.save);
			save.setOnClickListener(this);

			url = "http://poster.example:8080/hmct//signup.html?number="
					+ dUser.getNumber();
			updateDate();
		}
	}

	private void showPic() {
		// Does nothing until the list has loaded, or if it is empty.
		if (!dPosters.isEmpty() && !isDownLoad) {
			image.setImageBitmap(null);
			// Frees the previously composed poster and forgets it, so save does nothing until the
			// next one is shown. The empty catch also covers the first call, when bitmap is still null.
			try{
				bitmap.recycle();
				bitmap = null;
			}catch(Exception ex){

			}
			final DPoster dPoster = dPosters.get(showIndex);
			Uri uri = Uri.parse(dPoster.getUrl());
			ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions
					.newBuilder().build();
			ImageRequest imageRequest = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setImageDecodeOptions(imageDecodeOptions)
					.setAutoRotateEnabled(true)
					.setLowestPermittedRequestLevel(
							ImageRequest.RequestLevel.FULL_FETCH)
					.setProgressiveRenderingEnabled(true).build();
			ImagePipeline imagePipeline = Fresco.getImagePipeline();
			DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
					.fetchDecodedImage(imageRequest, this);
			// Set before subscribing and cleared in both callbacks, so a failed fetch does not
			// block later ones.
			isDownLoad = true;
			dataSource
					.subscribe(
							new BaseBitmapDataSubscriber() {
								@Override
								protected void onNewResultImpl(Bitmap bitmap) {
									isDownLoad = false;
									// The QR code is square, with each side equal to the poster's
									// width value, and toConformBitmap recycles it after drawing.
									Bitmap qr = QRCodeUtil.createQRImage(url,
											dPoster.getWidth(),
											dPoster.getWidth(), null);
									try {
										// The pipeline's bitmap is copied by drawing it into a new
										// bitmap, so the stored poster does not depend on the
										// pipeline's bitmap once this callback ends.
										BrActivity.this.bitmap = toConformBitmap(
												bitmap, qr, dPoster.getX(),
												dPoster.getY());
										image.setImageBitmap(BrActivity.this.bitmap);
									} catch (Exception ex) {

									}
								}

								@Override
								protected void onFailureImpl(
										DataSource<CloseableReference<CloseableImage>> dataSource) {
									isDownLoad = false;
								}
							},
							UiThreadImmediateExecutorService.getInstance());
		}
	}

	private Bitmap bitmap;

	// 重叠图片合并
	private Bitmap toConformBitmap(Bitmap background, Bitmap foreground,
			int left, int top) {
		// A null background gives null, which leaves the bitmap field null, so save stays inert.
		if (background == null) {
			return null;
		}

		// The result has the background's size: a 750x1334 poster with a 200-pixel code at 275,
		// 1000 ends with the code covering x 275 to 475 and y 1000 to 1200.
		int bgWidth = background.getWidth();
		int bgHeight = background.getHeight();
		// create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
		Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		// draw bg into
		cv.drawBitmap(background, 0, 0, null);// 在 0，0坐标开始画入bg
		// draw fg into
		cv.drawBitmap(foreground, left, top, null);// 在 left，top坐标开始画入fg
		// save all clip
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		// Calling restore right after save leaves the canvas state as it was; what has already
		// been drawn stays in newbmp.
		cv.restore();

		try {
			// The QR bitmap is freed here, so the caller must not use it afterwards.
			foreground.recycle();
		} catch (Exception ex) {
		}
		return newbmp;
	}

	/**
	 * Replaces the poster list and shows the entry at showIndex, which starts at 0.
	 */
	private void updateDate() {
		Net.get(false, JsonAction.ACTION_GET_POSTERS, this, new JsonCallBack() {

			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DPosters posters = (DPosters) responseObject;
						dPosters = posters.getList();
						showPic();
					}
				});
			}
		}, DPosters.class, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// Wraps back to the first poster: with 3 posters, index 2 advances to 0.
			showIndex++;
			if (showIndex >= dPosters.size()) {
				showIndex = 0;
			}
			showPic();
			break;
		case R.id.save:
			// bitmap is null before the first poster is composed and while the next one loads, so
			// save does nothing then.
			if (bitmap != null) {
				saveBitmap(bitmap);
			}

			break;
		}
	}

	private void saveBitmap(Bitmap bitmap) {
		// Files go to an image folder at the root of external storage, which is created if
		// missing.
		final File PHOTO_DIR = new File(Environment
				.getExternalStorageDirectory() + "/image");
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}

		// Names come from the current time to the second, so two saves within the same second
		// share one name, and the existing file is deleted first.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		File avaterFile = new File(PHOTO_DIR, dateFormat.format(new Date())
				+ ".jpg");
		if (avaterFile.exists()) {
			avaterFile.delete();
		}
		FileOutputStream fos = null;
		try {
			avaterFile.createNewFile();
			fos = new FileOutputStream(avaterFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			ToastUtil.showMessage("保存成功,文件路径:" + avaterFile.getAbsolutePath());

			// Asks the media scanner to index the new file so that gallery apps can see it.
			MediaScannerConnection.scanFile(this, new String[] { avaterFile
					.getAbsolutePath() }, null, null);
		} catch (IOException e) {
			Log.e("BrActivity", "e");
			e.printStackTrace();
			ToastUtil.showMessage("保存失败");
			// On failure the stream, if it was opened, is closed here, because the close inside
			// the try block may not have been reached.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e2) {
				}
			}
		}
	}
}
