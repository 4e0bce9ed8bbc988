/*
 * Lists the user's orders filtered by a type string: all, unpay, pay, send or evaluate. That
 * string is both the highlighted tab and the parameter of the ACTION_ORDER_TYPE request. Every
 * resume and every tab change refetches the list. Row buttons reported by OrderAdapter through
 * OnGbtn and OnObtn cancel, pay, confirm receipt, track or evaluate an order. After a successful
 * server call they patch the local list instead of reloading it.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.adapter.OrderAdapter;
import com.sytanex.hmct.dto.DOrder;
import com.sytanex.hmct.dto.DOrders;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderListActivity extends BaseActivity implements View.OnClickListener, OrderAdapter.OnOrderClickListener {

    private View all, unpay, pay, send, evaluate;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Orders the adapter shows. update replaces this reference with the server's list, so the
     * removals in the button handlers act on the same list the adapter holds.
     */
    private ArrayList<DOrder> dOrders = new ArrayList<>();
    private OrderAdapter orderAdapter;
    /**
     * Current filter. Each tab click assigns one of the five literals before updateData runs.
     */
    private String type;
    private View foot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("data");
        // An absent or empty filter closes the screen before any view is set up.
        if (TextUtils.isEmpty(type)) {
            finish();
        } else {
            setContentView(R.layout.activity_order_list);
            all = findViewById(R.id.all);
            all.setOnClickListener(this);
            unpay = findViewById(R.id.unpay);
            unpay.setOnClickListener(this);
            pay = findViewById(R.id.pay);
            pay.setOnClickListener(this);
            send = findViewById(R.id.send);
            send.setOnClickListener(this);
            evaluate = findViewById(R.id.evaluate);
            evaluate.setOnClickListener(this);
            refreshListView = (PullToRefreshListView) findViewById(R.id.message_list);
            // Pull-down, pull-up and scroll loading are all switched off, so the list changes only
            // through update.
            refreshListView.setPullLoadEnabled(false);
            refreshListView.setPullRefreshEnabled(false);
            refreshListView.setScrollLoadEnabled(false);
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();

            listView = refreshListView.getListView();

            orderAdapter = new OrderAdapter(this, dOrders, this);
            listView.setAdapter(orderAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap with no matching order makes get throw, for example on the footer,
                    // whose position equals the list size. The empty catch turns that tap into a
                    // no-op.
                    try {
                        DOrder dOrder = dOrders.get(position);
                        Intent intent = new Intent(OrderListActivity.this, ConfimOrderActivity.class);
                        intent.putExtra("order", dOrder);
                        startActivity(intent);
                    }
                    catch (Exception e) {
                    }
                }
            });

            // End-of-list footer. It is detached before each request and attached again after each
            // accepted reply.
            foot = getLayoutInflater().inflate(R.layout.bottom_view, null);
            TextView messageText = (TextView) foot.findViewById(R.id.text);
            messageText.setText("没有更多订单了");

            // Highlights only the tab named by type. An unknown value leaves all five unselected.
            all.setSelected(false);
            unpay.setSelected(false);
            pay.setSelected(false);
            send.setSelected(false);
            evaluate.setSelected(false);
            if (type.equals("all")) {
                all.setSelected(true);
            }
            else
                if (type.equals("unpay")) {
                    unpay.setSelected(true);
                }
                else
                    if (type.equals("pay")) {
                        pay.setSelected(true);
                    }
                    else
                        if (type.equals("send")) {
                            send.setSelected(true);
                        }
                        else
                            if (type.equals("evaluate")) {
                                evaluate.setSelected(true);
                            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from any screen started here shows fresh order
        // states.
        update();
    }

    /**
     * Applies a tab change. It marks the new tab and empties the shown list at once so old rows
     * disappear while the new request runs, then calls update.
     */
    private void updateData() {
        all.setSelected(false);
        unpay.setSelected(false);
        pay.setSelected(false);
        send.setSelected(false);
        evaluate.setSelected(false);
        if (type.equals("all")) {
            all.setSelected(true);
        }
        else
            if (type.equals("unpay")) {
                unpay.setSelected(true);
            }
            else
                if (type.equals("pay")) {
                    pay.setSelected(true);
                }
                else
                    if (type.equals("send")) {
                        send.setSelected(true);
                    }
                    else
                        if (type.equals("evaluate")) {
                            evaluate.setSelected(true);
                        }
        // clear empties the list last received from the server, which is the same object the
        // adapter holds.
        dOrders.clear();
        orderAdapter.setList(dOrders);
        orderAdapter.notifyDataSetChanged();

        update();
    }

    private void update() {
        refreshListView.dismissEmpty();
        // Captures the filter this request was sent with, for comparison with type when the reply
        // arrives.
        final String reqType = type;
        try {
            // Removal is attempted even when the footer was never added. The catch ignores any
            // failure.
            listView.removeFooterView(foot);
        }
        catch (Exception e) {
        }
        Net.get(false, JsonAction.ACTION_ORDER_TYPE, this, new JsonCallBack() {

            @Override
            public void onSuccess(final Object responseObject) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Ignore responses for a tab that is no longer selected
                        if (reqType == type) {
                            // The check above compares references, so a reply is accepted only
                            // while type still holds the same String object that was captured.
                            DOrders orders = (DOrders) responseObject;
                            dOrders = orders.getList();
                            orderAdapter.setList(dOrders);
                            orderAdapter.notifyDataSetChanged();
                            // The empty-state image and text are handed to the list widget after
                            // every accepted reply.
                            refreshListView.showEmpty(R.drawable.no_order, "没有订单");
                            // Removing before adding keeps repeated loads from stacking footers.
                            try {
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
                    }
                });
            }
        }, DOrders.class, type, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                if (!type.equals("all")) {
                    type = "all";
                    updateData();
                }
                break;
            case R.id.unpay:
                if (!type.equals("unpay")) {
                    type = "unpay";
                    updateData();
                }
                break;
            case R.id.pay:
                if (!type.equals("pay")) {
                    type = "pay";
                    updateData();
                }
                break;
            case R.id.send:
                if (!type.equals("send")) {
                    type = "send";
                    updateData();
                }
                break;
            case R.id.evaluate:
                if (!type.equals("evaluate")) {
                    type = "evaluate";
                    updateData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void OnGbtn(final DOrder dOrder) {
        if (dOrder.getOrderType().equals("unpay")) {
            // 取消
            new AlertDialog.Builder(this).setMessage("确认取消订单?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request carries only the order id. The list is changed only in the
                    // success callback.
                    Net.delete(true, JsonAction.ACTION_CLOSE_ORDER, OrderListActivity.this, new JsonCallBack() {

                        @Override
                        public void onSuccess(Object responseObject) {
                            ToastUtil.showMessage("订单取消成功");
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // On the unpay tab the cancelled row is removed, and on the
                                    // all tab it is relabelled close. On other tabs only a redraw
                                    // happens.
                                    if (type.equals("unpay")) {
                                        dOrders.remove(dOrder);
                                    }
                                    else
                                        if (type.equals("all")) {
                                            dOrder.setOrderType("close");
                                        }
                                    orderAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }, DResponse.class, dOrder.getId());
                }
            }).setNegativeButton("取消", null).show();
        }
        else
            if (dOrder.getOrderType().equals("send")) {
                Intent intent = new Intent(this, SeeExActivity.class);
                intent.putExtra("code", dOrder.getSendCode());
                intent.putExtra("no", dOrder.getSendNo());
                startActivity(intent);
            }
    }

    @Override
    public void OnObtn(final DOrder dOrder) {
        if (dOrder.getOrderType().equals("unpay")) {
            // 付款
            Intent intent = new Intent(this, ConfimOrderActivity.class);
            intent.putExtra("order", dOrder);
            // Unlike a row tap, which opens the same screen, this also passes pay as true.
            intent.putExtra("pay", true);
            startActivity(intent);
        }
        else
            if (dOrder.getOrderType().equals("send")) {
                // 确认收货
                new AlertDialog.Builder(this).setMessage("确认收货?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Net.delete(true, JsonAction.ACTION_FINISH_ORDER, OrderListActivity.this, new JsonCallBack() {

                            @Override
                            public void onSuccess(Object responseObject) {
                                ToastUtil.showMessage("确认收货成功");
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // After receipt is confirmed, the row leaves the send tab.
                                        // On the all tab it becomes finish, with evaluate set to
                                        // true and a finish time formatted as yyyy-MM-dd HH:mm:ss,
                                        // so the next tap on this button opens EvaluateActivity.
                                        if (type.equals("send")) {
                                            dOrders.remove(dOrder);
                                        }
                                        else
                                            if (type.equals("all")) {
                                                dOrder.setOrderType("finish");
                                                dOrder.setEvaluate(true);
                                                dOrder.setFinishTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                                            }
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }, DResponse.class, dOrder.getId());
                    }
                }).setNegativeButton("取消", null).show();
            }
            else
                if (dOrder.getOrderType().equals("finish") && dOrder.isEvaluate()) {
                    // 评价
                    Intent intent = new Intent(this, EvaluateActivity.class);
                    intent.putExtra("data", dOrder);
                    startActivity(intent);
                }
    }

}
