/*
 * Shows the user's saved addresses and either returns a tapped one to the caller or, when started
 * with the nopick extra, only lets them be viewed and edited. The list is reloaded from the server
 * on every resume, so addresses added or changed in EditAddressActivity appear when the user comes
 * back. A footer row opens that screen to add a new address.
 */
package com.sytanex.hmct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.adapter.AddressAdapter;
import com.sytanex.hmct.dto.DAddress;
import com.sytanex.hmct.dto.DAddresss;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.util.ArrayList;

public class AddressListActivity extends BaseActivity implements
		AddressAdapter.OnAddressClickListener {

	private PullToRefreshListView refreshListView;

	private ListView listView;

	private ArrayList<DAddress> dAddresss = new ArrayList<>();

	private AddressAdapter addressAdapter;

	private boolean nopick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		nopick = getIntent().getBooleanExtra("nopick", false);
		refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
		// Pull-down, pull-up and scroll loading are all switched off, so the widget serves only as
		// a plain list container.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		listView = refreshListView.getListView();
		addressAdapter = new AddressAdapter(this, dAddresss, this);
		listView.setAdapter(addressAdapter);
		View footerView = getLayoutInflater().inflate(
				R.layout.add_address_foot, null);
		// The footer is added after the adapter's rows, so its position equals the list size: with
		// 3 addresses, rows 0 to 2 are addresses and row 3 is the footer.
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == dAddresss.size()) {
					Intent intent = new Intent(AddressListActivity.this,
							EditAddressActivity.class);
					startActivity(intent);
				} else if (!nopick) {
					Intent intent = new Intent();
					intent.putExtra("data", dAddresss.get(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateAddress();
	}

	private void updateAddress() {
		Net.get(false, JsonAction.ACTION_LIST_ADDRESS, this, new JsonCallBack() {

			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DAddresss addresses = (DAddresss) responseObject;
						// The field is replaced along with the adapter's list because the click
						// handler indexes dAddresss, so both must hold the same entries.
						dAddresss = addresses.getList();
						addressAdapter.setList(dAddresss);
						addressAdapter.notifyDataSetChanged();
					}
				});

			}
		}, DAddresss.class, null, null);
	}

	@Override
	public void OnEdit(DAddress dAddress) {
		Intent intent = new Intent(this, EditAddressActivity.class);
		intent.putExtra("data", dAddress);
		startActivity(intent);
	}
}
