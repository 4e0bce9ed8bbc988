/*
 * Lists the user's withdrawal records. onCreate sets up the list with pull-to-refresh and
 * load-more turned off, then fetches the records once. Tapping a row opens CashDetailActivity with
 * that record in the "data" extra.
 */
package com.sytanex.hmct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.adapter.CashAdapter;
import com.sytanex.hmct.dto.DCash;
import com.sytanex.hmct.dto.DCashs;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.util.ArrayList;

public class CashListActivity extends BaseActivity {
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private CashAdapter cashAdapter;
	private ArrayList<DCash> dCashs = new ArrayList<DCash>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_list);
		refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setScrollLoadEnabled(false);
		// 先手动释放一次控件
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		listView = refreshListView.getListView();
		cashAdapter = new CashAdapter(this, dCashs);
		listView.setAdapter(cashAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CashListActivity.this,
						CashDetailActivity.class);
				// Reads from dCashs, the same list the adapter holds, so the position matches the
				// tapped row.
				intent.putExtra("data", dCashs.get(position));
				startActivity(intent);
			}
		});
		updateDate();
	}

	private void updateDate() {
		Net.get(false, JsonAction.ACTION_CASH_LIST, this, new JsonCallBack() {
			@Override
			public void onSuccess(final Object responseObject) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DCashs cashs = (DCashs) responseObject;
						// The response list replaces the field and is also given to the adapter,
						// so both stay on the same list for item clicks.
						dCashs = cashs.getList();
						cashAdapter.setList(dCashs);
						cashAdapter.notifyDataSetChanged();
					}
				});

			}
		}, DCashs.class, null, null);
	}
}
