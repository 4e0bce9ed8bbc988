/*
 * Shows reward totals grouped by month in a static list, where a month can be expanded and a
 * single day opened for its details. onCreate builds the list and adapter around an empty list,
 * then updateDate fetches the months and swaps the server's list into both the field and the
 * adapter. The adapter calls back into OnShow and OnDetail. OnShow re-sets dRewardMonths on the
 * adapter, so that field must stay the list the adapter shows. OnDetail hands the chosen day to
 * ShouyiDetailActivity under the "data" extra.
 */
package com.sytanex.hmct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.adapter.RewardMonthAdapter;
import com.sytanex.hmct.dto.DRewardDay;
import com.sytanex.hmct.dto.DRewardMonth;
import com.sytanex.hmct.dto.DRewardMonths;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.util.ArrayList;

public class ShouyiActivity extends BaseActivity implements RewardMonthAdapter.OnRewardClickListener {

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private ArrayList<DRewardMonth> dRewardMonths = new ArrayList<DRewardMonth>();

    private RewardMonthAdapter rewardMonthAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyi);
        refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
        // All pull and scroll loaders are turned off and both refresh states marked complete, so
        // the list behaves as a plain static ListView.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        listView = refreshListView.getListView();

        // The activity passes itself as the click listener, which is how month and day taps reach
        // OnShow and OnDetail.
        rewardMonthAdapter = new RewardMonthAdapter(this, dRewardMonths, this);
        listView.setAdapter(rewardMonthAdapter);

        updateDate();
    }

    private void updateDate() {
        Net.get(false, JsonAction.ACTION_REWARD_ALL, this, new JsonCallBack() {

            @Override
            public void onSuccess(final Object responseObject) {
                // The adapter is touched only inside runOnUiThread, because views may only be
                // changed on the main thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DRewardMonths rewardMonths = (DRewardMonths) responseObject;
                        // The field is replaced rather than filled, which keeps it pointing at the
                        // same list the adapter now holds.
                        dRewardMonths = rewardMonths.getList();
                        rewardMonthAdapter.setList(dRewardMonths);
                        rewardMonthAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, DRewardMonths.class, null, null);
    }

    @Override
    public void OnShow(DRewardMonth dRewardMonth) {
        // The flag lives on the month object itself, so flipping it changes how the adapter draws
        // that month; re-setting and notifying makes the rows redraw.
        dRewardMonth.setShowDay(!dRewardMonth.isShowDay());
        rewardMonthAdapter.setList(dRewardMonths);
        rewardMonthAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnDetail(DRewardDay dRewardDay) {
        Intent intent = new Intent(this, ShouyiDetailActivity.class);
        // The day object travels as a serializable extra and is read back by ShouyiDetailActivity
        // with getSerializableExtra under the same key.
        intent.putExtra("data", dRewardDay);
        startActivity(intent);
    }
}
