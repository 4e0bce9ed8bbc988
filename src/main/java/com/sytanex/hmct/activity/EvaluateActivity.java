/*
 * Collects a review of an order passed under "data"; without that order the screen finishes at
 * once. The review covers four categories, each with a StarView score and a free-text comment.
 * Submitting first asks for confirmation. Only after the positive button does it build a
 * DEvaluates holding four DEvaluate entries and send them by PUT for the order's id. On success it
 * sets RESULT_OK and closes.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DEvaluate;
import com.sytanex.hmct.dto.DEvaluates;
import com.sytanex.hmct.dto.DOrder;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;
import com.sytanex.hmct.view.StarView;

public class EvaluateActivity extends BaseActivity {
    private View ok_layout;
    private EditText express_content;
    private EditText customer_content;
    private EditText describe_content;
    private EditText packing_content;
    private StarView express_score;
    private StarView customer_score;
    private StarView describe_score;
    private StarView packing_score;
    /**
     * The order being reviewed; its id is the trailing argument of the submit request.
     */
    private DOrder dOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dOrder = (DOrder) getIntent().getSerializableExtra("data");
        if (dOrder == null) {
            finish();
            // The return keeps onCreate from binding views when there is no order to review.
            return;
        }
        setContentView(R.layout.activity_evaluate);
        ok_layout = findViewById(R.id.ok_layout);
        ok_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        express_content = (EditText) findViewById(R.id.express_content);
        customer_content = (EditText) findViewById(R.id.customer_content);
        describe_content = (EditText) findViewById(R.id.describe_content);
        packing_content = (EditText) findViewById(R.id.packing_content);
        express_score = (StarView) findViewById(R.id.express_score);
        customer_score = (StarView) findViewById(R.id.customer_score);
        describe_score = (StarView) findViewById(R.id.describe_score);
        packing_score = (StarView) findViewById(R.id.packing_score);
    }

    private void save() {
        // Nothing is sent until the positive button is pressed; the negative button has a null
        // listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage("确认提交评价?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DEvaluates dEvaluates = new DEvaluates();
                // Each category becomes one DEvaluate tagged by a fixed type string, with the
                // score read from its StarView and the comment text, which may be empty. The four
                // entries are added in the fixed order express, customer, describe, packing.
                DEvaluate express =new DEvaluate();
                express.setType("express");
                express.setScore(express_score.getScore());
                express.setContent(express_content.getText().toString());
                dEvaluates.getList().add(express);
                DEvaluate customer =new DEvaluate();
                customer.setType("customer");
                customer.setScore(customer_score.getScore());
                customer.setContent(customer_content.getText().toString());
                dEvaluates.getList().add(customer);
                DEvaluate describe =new DEvaluate();
                describe.setType("describe");
                describe.setScore(describe_score.getScore());
                describe.setContent(describe_content.getText().toString());
                dEvaluates.getList().add(describe);
                DEvaluate packing =new DEvaluate();
                packing.setType("packing");
                packing.setScore(packing_score.getScore());
                packing.setContent(packing_content.getText().toString());
                dEvaluates.getList().add(packing);
                // The list is sent as one body, with the order id passed separately as the
                // trailing argument.
                Net.put(true, JsonAction.ACTION_PUT_EVALUATE, EvaluateActivity.this, dEvaluates, new JsonCallBack() {
                    @Override
                    public void onSuccess(Object responseObject) {
                        ToastUtil.showMessage("评价提交成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                },DResponse.class,dOrder.getId());
            }
        }).setNegativeButton("取消", null).show();
    }
}
