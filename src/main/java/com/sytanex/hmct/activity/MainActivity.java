/*
 * Hosts the four-tab home screen. A bottom bar sets the tab index, updateBottom restyles the bar,
 * title and right button, and updateFragment swaps the matching fragment into center_frame. On
 * creation it also asks the server whether a newer version exists and offers a download through
 * DownloadService. Only after that dialog is answered, or when no update is reported, does it
 * fetch and show the main notice.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DMainNotice;
import com.sytanex.hmct.dto.DVersion;
import com.sytanex.hmct.fragment.GoodsFragment;
import com.sytanex.hmct.fragment.MessageFragment;
import com.sytanex.hmct.fragment.MyFragment;
import com.sytanex.hmct.fragment.OrderFragment;
import com.sytanex.hmct.service.DownloadService;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.SharePreferenceUtil;

public class MainActivity extends FragmentBaseActivity implements View.OnClickListener {

	/**
	 * Selected tab: 0 goods, 1 messages, 2 orders, 3 my. onClick and addGoodsClick set it, then
	 * call updateBottom and updateFragment, in that order.
	 */
	private int bottomIndex = 0;
	private View main_goods, main_message, main_order, main_my;
	private TextView main_title_text, right_text;

	private View rightLayout;

	/**
	 * The four fragments are created once in onCreate and reused, so switching tabs puts the same
	 * instances back into the frame.
	 */
	private GoodsFragment goodsFragment;
	private MessageFragment messageFragment;
	private OrderFragment orderFragment;
	private MyFragment myFragment;

	SharePreferenceUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		main_goods = findViewById(R.id.main_goods);
		main_goods.setOnClickListener(this);
		main_message = findViewById(R.id.main_message);
		main_message.setOnClickListener(this);
		main_order = findViewById(R.id.main_order);
		main_order.setOnClickListener(this);
		main_my = findViewById(R.id.main_my);
		main_my.setOnClickListener(this);
		main_title_text = (TextView) findViewById(R.id.main_title_text);
		goodsFragment = new GoodsFragment();
		messageFragment = new MessageFragment();
		orderFragment = new OrderFragment();
		myFragment = new MyFragment();
		right_text = (TextView) findViewById(R.id.right_text);
		rightLayout = findViewById(R.id.rightLayout);
		rightLayout.setOnClickListener(this);
		// bottomIndex is still 0 here, so the screen opens on the goods tab with its title and
		// cart button.
		updateBottom();
		updateFragment();



		try {
			// The installed versionCode is sent as the request parameter, and any non-null
			// DVersion in the reply is treated as an available update. If the package lookup
			// throws, the catch below skips both the version check and the notice check.
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

			Net.get(false, JsonAction.ACTION_VERSION, this, new JsonCallBack() {

				@Override
				public void onSuccess(final Object responseObject) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							final DVersion dVersion = (DVersion) responseObject;
							if (dVersion != null) {
								// The dialog is cancelable, so it can be dismissed with back. In
								// that case neither button runs and checkMainNotice is not called.
								new AlertDialog.Builder(MainActivity.this).setTitle("发现新版本:" + dVersion.getVersionname())
								.setMessage(dVersion.getDescription()).setCancelable(true)
								.setPositiveButton("升级", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(MainActivity.this, DownloadService.class);
										intent.putExtra("link", dVersion.getFileurl());
										startService(intent);
										checkMainNotice();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										checkMainNotice();
									}
								}).create().show();
							}
							else {
								// With no update reported, the notice is requested right away
								// instead of after a dialog.
								checkMainNotice();
							}
						}
					});
				}
			}, DVersion.class, versionCode + "", null);
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Shows the notice only when the reply is non-null and isUse is true. It is called only from
	 * the three version-check outcomes above.
	 */
	private void checkMainNotice() {
		Net.get(false, JsonAction.ACTION_MAIN_NOTICE, this, new JsonCallBack() {

			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DMainNotice dMainNotice = (DMainNotice) responseObject;
						if (dMainNotice != null && dMainNotice.isUse()) {
							View view = getLayoutInflater().inflate(R.layout.main_notice_view, null);
							TextView text1 = (TextView) view.findViewById(R.id.text);
							TextView text2 = (TextView) view.findViewById(R.id.text2);
							text1.setText(dMainNotice.getTitle());
							text2.setText("        " + dMainNotice.getText());
							new AlertDialog.Builder(MainActivity.this).setView(view).setPositiveButton("知道了", null).show();
						}
					}
				});
			}
		}, DMainNotice.class, null, null);
	}

	/**
	 * Index of the fragment now in center_frame. Starting at -1 makes the first updateFragment
	 * call always commit a transaction.
	 */
	private int showFragmentIndex = -1;

	private void updateFragment() {
		// Tapping the tab that is already shown skips the transaction, so the current fragment
		// stays untouched.
		if (showFragmentIndex != bottomIndex) {
			showFragmentIndex = bottomIndex;
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			switch (showFragmentIndex) {
				case 0:
					t.replace(R.id.center_frame, goodsFragment);
					break;
				case 1:
					t.replace(R.id.center_frame, messageFragment);
					break;
				case 2:
					t.replace(R.id.center_frame, orderFragment);
					break;
				case 3:
					t.replace(R.id.center_frame, myFragment);
					break;

				default:
					break;
			}
			t.commit();
		}
	}

	public void showRight(boolean b, String text) {
		rightLayout.setVisibility(b ? View.VISIBLE : View.GONE);
		right_text.setText(text);
	}

	private void updateBottom() {
		main_goods.setSelected(false);
		main_message.setSelected(false);
		main_order.setSelected(false);
		main_my.setSelected(false);
		switch (bottomIndex) {
			case 0:
				main_goods.setSelected(true);
				main_title_text.setText("首页");
				showRight(true, "购物车");
				break;
			case 1:
				main_message.setSelected(true);
				main_title_text.setText("消息");
				// The manage button follows the fragment's isShowMessage flag as it is at the
				// moment of switching.
				showRight(messageFragment.isShowMessage, "管理");
				break;
			case 2:
				main_order.setSelected(true);
				main_title_text.setText("订单");
				showRight(false, "");
				break;
			case 3:
				main_my.setSelected(true);
				main_title_text.setText("我的");
				showRight(false, "");
				break;

			default:
				break;
		}
	}

	/**
	 * Switches to the goods tab through the same steps as tapping it in the bottom bar.
	 */
	public void addGoodsClick() {
		bottomIndex = 0;
		updateBottom();
		updateFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rightLayout:
				// Only tabs 0 and 1 forward the right button to their fragment. Tabs 2 and 3 hide
				// the button in updateBottom.
				if (bottomIndex == 0) {
					goodsFragment.rightClick();
				}
				else
					if (bottomIndex == 1) {
						messageFragment.rightClick();
					}
				break;
			case R.id.main_goods:
				bottomIndex = 0;
				updateBottom();
				updateFragment();
				break;
			case R.id.main_message:
				bottomIndex = 1;
				updateBottom();
				updateFragment();
				break;
			case R.id.main_order:
				bottomIndex = 2;
				updateBottom();
				updateFragment();
				break;
			case R.id.main_my:
				bottomIndex = 3;
				updateBottom();
				updateFragment();
				break;

			default:
				break;
		}
	}

}
