/*
 * Shows the signed-in user's profile, money totals and a set of rows that open other screens. Each
 * onResume calls updateData, which fetches the user record and the yes_money amount unless a fetch
 * ran within the last 2 seconds. The fetched values are stored in dUser and money, and updateUser
 * renders them. Rows that pass dUser as the "data" extra do nothing until it has loaded. Logout
 * clears the stored token and id, broadcasts Constants.ACTION_LOGINOUT and opens LoginActivity.
 */
package com.sytanex.hmct.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.activity.AboutActivity;
import com.sytanex.hmct.activity.BagActivity;
import com.sytanex.hmct.activity.BrActivity;
import com.sytanex.hmct.activity.CustomerActivity;
import com.sytanex.hmct.activity.EvaluateMyActivity;
import com.sytanex.hmct.activity.InfoActivity;
import com.sytanex.hmct.activity.LoginActivity;
import com.sytanex.hmct.activity.SucaiActivity;
import com.sytanex.hmct.activity.TuanduiActivity;
import com.sytanex.hmct.activity.YejiActivity;
import com.sytanex.hmct.activity.ZiziActivity;
import com.sytanex.hmct.dto.DUser;
import com.sytanex.hmct.util.Constants;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.SharePreferenceUtil;

import java.text.DecimalFormat;

public class MyFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Prints up to two decimals with no trailing zeros: 12.5 gives "12.5", 3.456 gives "3.46" and
	 * 7.0 gives "7".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	
	/**
	 * Null until the first user-info response, which keeps the info, bag and br rows inert.
	 */
	private DUser dUser;
	
	private SimpleDraweeView head;
	private TextView level;
	
	private TextView nickname;
	private TextView number;
	private TextView createTime;
	private TextView all_money;
	private TextView yes_money;
	private TextView cash_money;
	private View info_layout;
	private View moneyinfo_layout;
	private View money_layout;
	private View yeji_layout;
	private View br_layout;
	private View sucai_layout;
	private View tuandui_layout;
	private View zizi_layout;
	private View eva_layout;
	private View customer_layout;
	private View about_layout;
	private View loginout_layout;
	
	/**
	 * The last fetched yes_money value, kept so a throttled refresh can redisplay it without a
	 * request.
	 */
	private float money;
	
	private long lastRequestTime = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_my, null);
		// Makes the root clickable so taps on blank space are consumed by this screen.
		mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		head = (SimpleDraweeView) mView.findViewById(R.id.head);
		level = (TextView) mView.findViewById(R.id.level);
		nickname = (TextView) mView.findViewById(R.id.nickname);
		number = (TextView) mView.findViewById(R.id.number);
		createTime = (TextView) mView.findViewById(R.id.createTime);
		
		all_money = (TextView) mView.findViewById(R.id.all_money);
		yes_money = (TextView) mView.findViewById(R.id.yes_money);
		cash_money = (TextView) mView.findViewById(R.id.cash_money);
		
		info_layout = mView.findViewById(R.id.info_layout);
		info_layout.setOnClickListener(this);
		moneyinfo_layout = mView.findViewById(R.id.moneyinfo_layout);
		moneyinfo_layout.setOnClickListener(this);
		money_layout = mView.findViewById(R.id.money_layout);
		money_layout.setOnClickListener(this);
		yeji_layout = mView.findViewById(R.id.yeji_layout);
		yeji_layout.setOnClickListener(this);
		br_layout = mView.findViewById(R.id.br_layout);
		br_layout.setOnClickListener(this);
		sucai_layout = mView.findViewById(R.id.sucai_layout);
		sucai_layout.setOnClickListener(this);
		tuandui_layout = mView.findViewById(R.id.tuandui_layout);
		tuandui_layout.setOnClickListener(this);
		customer_layout = mView.findViewById(R.id.customer_layout);
		customer_layout.setOnClickListener(this);
		zizi_layout = mView.findViewById(R.id.zizi_layout);
		zizi_layout.setOnClickListener(this);
		eva_layout = mView.findViewById(R.id.eva_layout);
		eva_layout.setOnClickListener(this);
		about_layout = mView.findViewById(R.id.about_layout);
		about_layout.setOnClickListener(this);
		loginout_layout = mView.findViewById(R.id.loginout_layout);
		loginout_layout.setOnClickListener(this);
		
		// Hidden by default; updateUser shows it only when dUser.isShowTuandui() is true.
		tuandui_layout.setVisibility(View.GONE);
		
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume means returning from child screens picks up changes, subject to
		// the 2-second throttle.
		updateData();
	}
	
	private void updateUser() {
		if (dUser != null) {
			tuandui_layout.setVisibility(dUser.isShowTuandui() ? View.VISIBLE : View.GONE);
			if (TextUtils.isEmpty(dUser.getHead())) {
				// default avatar drawable
				Uri uri = Uri.parse("res://" + Constants.PACKAGE_NAME + "/" + R.drawable.default_head);  
				head.setImageURI(uri);
			} else {
				head.setImageURI(dUser.getHead());
			}
			level.setText(dUser.getLevel());
			nickname.setText("昵称:" + dUser.getNickname());
			number.setText("会员编号:" + dUser.getNumber());
			// Keeps only the text before the first space of the creation time, so a value like "D
			// T" shows "D"; this expects a space to be present.
			createTime.setText("注册时间:" + dUser.getCreateTime().substring(0, dUser.getCreateTime().indexOf(" ")));
			all_money.setText(df.format(dUser.getAllmoney()));
			// The shown cash amount is temmoney plus cashmoney; for example, 10 and 2.5 display as
			// "12.5".
			cash_money.setText(df.format(dUser.getTemmoney() + dUser.getCashmoney()));
		}
	}
	private void updateData() {
		// requests within 2 seconds of the last one only refresh the views
		if (System.currentTimeMillis() - lastRequestTime < 2 * 1000) {
			yes_money.setText(df.format(money) + "元");
			updateUser();
		} else {
			lastRequestTime = System.currentTimeMillis();
			// The user and yes_money requests are independent, and each callback updates only its
			// own views.
			Net.get(false, JsonAction.ACTION_GET_USERINFO, getActivity(), new JsonCallBack() {
				@Override
				public void onSuccess(final Object responseObject) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dUser = (DUser) responseObject;
								updateUser();
							}
						});
					}
				}
				
			}, DUser.class, null, null);
			
			Net.get(false, JsonAction.ACTION_GET_YESMONEY, getActivity(), new JsonCallBack() {
				@Override
				public void onSuccess(final Object responseObject) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The request was made with Float.class, so the response object is
								// unboxed as a Float here.
								money = (Float) responseObject;
								yes_money.setText(df.format(money) + "元");
							}
						});
					}
				}
				
			}, Float.class, null, null);
		}
		
		
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both rows open the same bag screen with the user record.
		case R.id.money_layout:
		case R.id.moneyinfo_layout:{
			if (dUser != null) {
				Intent intent = new Intent(getActivity(), BagActivity.class);
				intent.putExtra("data", dUser);
				startActivity(intent);
			}
		}break;
		case R.id.info_layout:{
			if (dUser != null) {
				Intent intent = new Intent(getActivity(), InfoActivity.class);
				intent.putExtra("data", dUser);
				startActivity(intent);
			}
		}break;
		case R.id.yeji_layout:{
			Intent intent = new Intent(getActivity(), YejiActivity.class);
			startActivity(intent);
		}break;
		case R.id.br_layout:{
			if (dUser != null) {
				
				// Users with isUseQr false get a dialog instead, saying they are not members yet
				// and that buying any item grants membership and a discount.
				if (dUser.isUseQr()) {
					Intent intent = new Intent(getActivity(), BrActivity.class);
					intent.putExtra("data", dUser);
					startActivity(intent);
				} else {
					new AlertDialog.Builder(getActivity())
	        		.setMessage("您还不是会员,无法使用二维码分享\n购买任意一款商品即可成为会员\n会员购买任何商品享受八折优惠")
	        		.setPositiveButton("知道了", null).show();
				}
			}
		}break;
		case R.id.sucai_layout:{
			Intent intent = new Intent(getActivity(), SucaiActivity.class);
			startActivity(intent);
		}break;
		case R.id.tuandui_layout:{
			Intent intent = new Intent(getActivity(), TuanduiActivity.class);
			startActivity(intent);
		}break;
		case R.id.customer_layout:{
			Intent intent = new Intent(getActivity(), CustomerActivity.class);
			startActivity(intent);
		}break;
		case R.id.zizi_layout:{
			Intent intent = new Intent(getActivity(), ZiziActivity.class);
			startActivity(intent);
		}break;
		case R.id.eva_layout:{
			Intent intent = new Intent(getActivity(), EvaluateMyActivity.class);
			startActivity(intent);
		}break;
		case R.id.about_layout:{
			Intent intent = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent);
		}break;
		case R.id.loginout_layout:{
			new AlertDialog.Builder(getActivity())
			.setMessage("确认退出登录?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Blank token and id mark the user as logged out. The broadcast lets
					// registered receivers react before LoginActivity starts; this fragment does
					// not finish its own activity.
					SharePreferenceUtil.setAuthToken("");
					SharePreferenceUtil.setId("");
					getActivity().sendBroadcast(new Intent(Constants.ACTION_LOGINOUT));
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}).setNegativeButton("取消", null).show();
			
		}break;
		default:
			break;
		}
		
		
	}
	
}
