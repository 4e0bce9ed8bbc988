/*
 * Shows the profile from a DUser passed as the "data" extra, closing if there is none, and opens
 * editing screens from its rows. Changing the avatar chains activities by request code: a camera
 * (10) or album (11) result is sent to the system crop action (100), which writes to temp.jpg in
 * external storage. That file is then uploaded. Any other successful result, such as from the
 * nickname or true-name editors (12), refetches the user info and redraws through updateText. The
 * true-name row can be tapped only while that name is empty.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.dto.DUser;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.io.File;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

	private View head_layout, nick_layout, truename_layout, address_layout, password_layout;
	private View true_name_arrow;
	private TextView nickname, level, truename, number, username, upnickname, createTime;
	private DUser dUser;

	/**
	 * The camera writes its photo under this name in the external storage root; the request 10
	 * result reads the same path back.
	 */
	private String temImage = "tem.jpg";
	/**
	 * Crop output location, fixed when the class is loaded; the request 100 branch rebuilds the
	 * same path to find the file to upload.
	 */
	private static final String IMAGE_FILE_LOCATION = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/temp.jpg";// temp file
	private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dUser = (DUser) getIntent().getSerializableExtra("data");
		if (dUser == null) {
			finish();
		} else {

			setContentView(R.layout.activity_info);

			head_layout = findViewById(R.id.head_layout);
			head_layout.setOnClickListener(this);
			nick_layout = findViewById(R.id.nick_layout);
			nick_layout.setOnClickListener(this);
			truename_layout = findViewById(R.id.truename_layout);
			true_name_arrow = findViewById(R.id.true_name_arrow);
			address_layout = findViewById(R.id.address_layout);
			address_layout.setOnClickListener(this);
			password_layout = findViewById(R.id.password_layout);
			password_layout.setOnClickListener(this);

			truename = (TextView) findViewById(R.id.truename);
			nickname = (TextView) findViewById(R.id.nickname);
			username = (TextView) findViewById(R.id.username);
			level = (TextView) findViewById(R.id.level);
			number = (TextView) findViewById(R.id.number);
			upnickname = (TextView) findViewById(R.id.upnickname);
			createTime = (TextView) findViewById(R.id.createTime);
			updateText();
		}
	}

	private void updateText() {
		if (dUser != null) {
			// An empty true name is editable, with a listener and a visible arrow; once set, the
			// listener is removed and the arrow hidden, so the name is read-only.
			if (TextUtils.isEmpty(dUser.getTruename())) {// 无名字
				truename_layout.setOnClickListener(this);
				true_name_arrow.setVisibility(View.VISIBLE);
			} else {
				truename_layout.setOnClickListener(null);
				true_name_arrow.setVisibility(View.INVISIBLE);
				truename.setText(dUser.getTruename());
			}
			nickname.setText(dUser.getNickname());
			username.setText(dUser.getUsername());
			level.setText(dUser.getLevel());
			number.setText(dUser.getNumber() + "");
			upnickname.setText(dUser.getUpnickname());
			createTime.setText(dUser.getCreateTime());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera result carries no image; the photo is read from the file passed as
		// EXTRA_OUTPUT in openSysCamera.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			File tempFile = new File(Environment.getExternalStorageDirectory(), temImage);
			cropPic(Uri.fromFile(tempFile));
		} else if (requestCode == 11 && resultCode == RESULT_OK) {
			// The album picker returns the chosen image's Uri in the result intent.
			cropPic(data.getData());
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/temp.jpg");
			Net.upload(false, JsonAction.ACTION_UPLOAD_FILE, InfoActivity.this, file, new JsonCallBack() {

				@Override
				public void onSuccess(Object responseObject) {
					ToastUtil.showMessage("头像上传成功");
				}
			}, DResponse.class, null);
		} else {
			// Reached by request 12 from both editors; canceled results of any request do nothing.
			if (resultCode == RESULT_OK) {
				updateData();
			}
		}
	}

	private void updateData() {
		Net.get(false, JsonAction.ACTION_GET_USERINFO, this, new JsonCallBack() {
			@Override
			public void onSuccess(Object responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// dUser is replaced with the server copy, so later edit screens receive
						// the fresh data.
						dUser = (DUser) responseObject;
						updateText();
					}
				});
			}
		}, DUser.class, null, null);
	}

	// 拍照
	private void openSysCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), temImage)));
		startActivityForResult(cameraIntent, 10);
	}

	// 从相册中选择
	private void openSysAlbum() {
		Intent albumIntent = new Intent(Intent.ACTION_PICK);
		albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(albumIntent, 11);
	}

	// 图片裁剪方法
	private void cropPic(Uri uri) {
		if (uri != null) {
			// Asks for a square 1:1 crop scaled to 320 by 320 in JPEG; with return-data false the
			// image is written to imageUri instead of being returned in the intent.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_layout:
			// Choice 0 opens the camera, and any other choice opens the album.
			String[] strings = { "拍照", "相册" };
			new AlertDialog.Builder(this).setItems(strings, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						openSysCamera();
					} else {
						openSysAlbum();
					}
				}
			}).show();
			break;
		case R.id.nick_layout:
			if (dUser != null) {
				Intent intent = new Intent(InfoActivity.this, EditNicknamActivity.class);
				intent.putExtra("data", dUser);
				// Both editors share request code 12; their results reach the refetch branch of
				// onActivityResult.
				startActivityForResult(intent, 12);
			}
			break;
		case R.id.truename_layout:
			if (dUser != null) {
				Intent intent = new Intent(InfoActivity.this, EditTruenamActivity.class);
				intent.putExtra("data", dUser);
				startActivityForResult(intent, 12);
			}
			break;
		case R.id.address_layout:
			Intent intent = new Intent(InfoActivity.this, AddressListActivity.class);
			intent.putExtra("nopick", true);
			startActivity(intent);
			break;
		case R.id.password_layout:
			Intent i = new Intent(InfoActivity.this, EditPasswordActivity.class);
			startActivity(i);
			break;
		}
	}
}
