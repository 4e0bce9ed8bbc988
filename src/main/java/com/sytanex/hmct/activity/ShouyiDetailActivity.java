/*
 * Shows the individual rewards for one day chosen in ShouyiActivity. onCreate reads the day from
 * the "data" extra and closes at once if it is missing. Otherwise it sets up a static list, and
 * updateDate requests that day's rewards with the day value as request data. The response replaces
 * the adapter's list on the UI thread.
 */
package com.sytanex.hmct.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.adapter.RewardAdapter;
import com.sytanex.hmct.dto.DReward;
import com.sytanex.hmct.dto.DRewardDay;
import com.sytanex.hmct.dto.DRewards;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.util.ArrayList;

public class ShouyiDetailActivity extends BaseActivity {

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private ArrayList<DReward> dRewards = new ArrayList<DReward>();

    private RewardAdapter rewardAdapter;

    private DRewardDay dRewardDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dRewardDay = (DRewardDay) getIntent().getSerializableExtra("data");
        // Without a day there is nothing to request, and updateDate would call getDay on null, so
        // the screen finishes before any layout is set.
        if (dRewardDay == null) {
            finish();
            return;
        }
        // Reuses the month screen's layout, which holds the same message_list view this code looks
        // up.
        setContentView(R.layout.activity_shouyi);
        refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
        // Loading and refreshing are switched off so the list is a fixed, one-shot display.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        listView = refreshListView.getListView();

        rewardAdapter = new RewardAdapter(this, dRewards);
        listView.setAdapter(rewardAdapter);

        updateDate();
    }

    private void updateDate() {
        Net.get(false, JsonAction.ACTION_REWARD_ONE, this, new JsonCallBack() {

            @Override
            public void onSuccess(final Object responseObject) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DRewards rewards = (DRewards) responseObject;
                        // The empty list created with the field is replaced by the server's list,
                        // and the adapter is given the new one and notified.
                        dRewards = rewards.getList();
                        rewardAdapter.setList(dRewards);
                        rewardAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, DRewards.class, dRewardDay.getDay(), null);
    }
}
