/*
 * Loads the list of qualification images once, when the screen is created, and stacks them
 * vertically inside image_layout. The Net callback switches to the UI thread, keeps the returned
 * list in a field, and inflates one detail_image_item row per entry. Each row's image is handed to
 * ImageTool along with the screen width.
 */
package com.sytanex.hmct.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DQualification;
import com.sytanex.hmct.dto.DQualifications;
import com.sytanex.hmct.util.ImageTool;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.util.ArrayList;

/**
 * 资质
 * 
 */
public class ZiziActivity extends BaseActivity {

	private LinearLayout image_layout;
	private ArrayList<DQualification> dQualifications;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zizi);
		image_layout = (LinearLayout) findViewById(R.id.image_layout);
		updateDate();
	}

	private void updateDate() {
		Net.get(false, JsonAction.ACTION_GET_QUALIFICATION, this, new JsonCallBack() {
			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {
					public void run() {
						// The width in pixels goes to ImageTool together with each URL, so that
						// every image is laid out against the full screen width.
						DisplayMetrics dm = getResources().getDisplayMetrics();
						int screenWidth = dm.widthPixels;
						DQualifications qualifications = (DQualifications) responseObject;
						// The field keeps the last fetched list.
						dQualifications = qualifications
								.getList();
						// Rows are appended in list order, so an empty list leaves the layout
						// without any images.
						for (DQualification dQualification : dQualifications) {
							View itemView = getLayoutInflater().inflate(
									R.layout.detail_image_item, null);
							SimpleDraweeView image = (SimpleDraweeView)itemView.findViewById(R.id.image);
							ImageTool.setControllerListener(image,
									dQualification.getUrl(),screenWidth);
							image_layout.addView(itemView);
						}
					}
				});
			}
		}, DQualifications.class, null, null);
	}
}
