/*
 * Lists team members' performance with a level filter and a sort order, each chosen from a
 * single-choice dialog. levelIndex and orderIndex are shared by the dialogs, updateText and
 * updateDate. A choice stores the index, refreshes both labels and refetches the list with both
 * indices encoded in the request. updateYeji fetches the level names once and writes them into
 * levels, so the level dialog shows the server's names. Tapping a row opens YejiActivity with that
 * row's record under the "data" extra.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.adapter.TuanduiAdapter;
import com.sytanex.hmct.dto.DYeji;
import com.sytanex.hmct.dto.DYejis;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

import java.util.ArrayList;

public class TuanduiActivity extends BaseActivity {

    /**
     * foot is a footer row with a no-more-content message, attached below the list after a fetch
     * succeeds.
     */
    private View level_layout, order_layout, foot;

    private TextView level, order;

    /**
     * Index 0 is the all-levels choice; slots 1 to 8 are filled by updateYeji from the server's
     * level names.
     */
    private String[] levels = new String[] { "全部", "", "", "", "", "", "", "", "" };

    /**
     * The position in this array is the sort code sent as the first part of the request data.
     */
    private String[] orders = new String[] { "团队人数", "消费额", "销售额", "注册时间", "等级" };

    private PullToRefreshListView refreshListView;

    private ListView listView;

    private ArrayList<DYeji> dYejis = new ArrayList<DYeji>();

    private TuanduiAdapter tuanduiAdapter;

    private int levelIndex = 0, orderIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuandui);
        foot = getLayoutInflater().inflate(R.layout.bottom_view, null);
        TextView textView = (TextView) foot.findViewById(R.id.text);
        textView.setText("没有更多内容了");
        order_layout = findViewById(R.id.order_layout);
        order_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens with the current choice checked; picking one dismisses it,
                // updates the label and refetches.
                new AlertDialog.Builder(TuanduiActivity.this).setSingleChoiceItems(orders, orderIndex, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        orderIndex = which;
                        updateText();
                        updateDate();
                    }
                }).show();
            }
        });
        level_layout = findViewById(R.id.level_layout);
        level_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(TuanduiActivity.this).setSingleChoiceItems(levels, levelIndex, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        levelIndex = which;
                        updateText();
                        updateDate();
                    }
                }).show();
            }
        });
        order = (TextView) findViewById(R.id.order);
        level = (TextView) findViewById(R.id.level);
        refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        listView = refreshListView.getListView();
        tuanduiAdapter = new TuanduiAdapter(TuanduiActivity.this, dYejis);
        listView.setAdapter(tuanduiAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer counts as a list item, so tapping it gives a position equal to the
                // list size; get then throws and the catch ignores the tap.
                try {
                    DYeji dYeji = dYejis.get(position);
                    Intent intent = new Intent(TuanduiActivity.this, YejiActivity.class);
                    intent.putExtra("data", dYeji);
                    startActivity(intent);
                }
                catch (Exception e) {
                    return;
                }
            }
        });
        // updateText runs after both TextViews are found; until updateYeji answers, the level
        // label shows the initial contents of the chosen levels slot.
        updateYeji();
        updateDate();
        updateText();
    }

    private void updateText() {
        order.setText(orders[orderIndex]);
        level.setText(levels[levelIndex]);
    }

    private void updateDate() {

        try {
            // The footer is detached while loading and reattached only on success, so it does not
            // sit under an emptied list.
            listView.removeFooterView(foot);
        }
        catch (Exception e) {
        }
        // Data is "order/level" with the level index shifted down by 2: all levels (0) sends -2,
        // index 1 (the no-level name) sends -1, index 2 (getLevel0name) sends 0 and index 8 sends
        // 6.
        String data = orderIndex + "/" + (levelIndex - 2);
        // Clearing and notifying at once removes the previous filter's rows while the new request
        // is pending.
        dYejis.clear();
        tuanduiAdapter.setList(dYejis);
        tuanduiAdapter.notifyDataSetChanged();
        Net.get(false, JsonAction.ACTION_GET_YEJIS, this, new JsonCallBack() {

            @Override
            public void onSuccess(final Object responseObject) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DYejis dyejis = (DYejis) responseObject;
                        // The field now holds the server's list, so the next updateDate clears
                        // that list and the item click reads from it.
                        dYejis = dyejis.getList();
                        tuanduiAdapter.setList(dYejis);
                        tuanduiAdapter.notifyDataSetChanged();
                        try {
                            // Removing before adding keeps a single footer attached even when
                            // responses from several choices arrive.
                            listView.removeFooterView(foot);
                        }
                        catch (Exception e) {
                        }
                        try {
                            listView.addFooterView(foot);
                        }
                        catch (Exception e) {
                        }
                    }
                });
            }
        }, DYejis.class, data, null);
    }

    private void updateYeji() {
        Net.get(false, JsonAction.ACTION_GET_YEJI, this, new JsonCallBack() {

            @Override
            public void onSuccess(final Object responseObject) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DYeji yeji = (DYeji) responseObject;
                        // Slots 1 to 8 take the no-level name and then levels 0 through 6 in
                        // order; updateText then refreshes the label in case the current choice
                        // just got its name.
                        levels[1] = yeji.getNolevelname();
                        levels[2] = yeji.getLevel0name();
                        levels[3] = yeji.getLevel1name();
                        levels[4] = yeji.getLevel2name();
                        levels[5] = yeji.getLevel3name();
                        levels[6] = yeji.getLevel4name();
                        levels[7] = yeji.getLevel5name();
                        levels[8] = yeji.getLevel6name();
                        updateText();
                    }
                });
            }
        }, DYeji.class, null, null);
    }
}
