/*
 * Shows one notice passed in the data extra as a DNotice. It sets the notice text, and loads the
 * image sized to the screen width only when a URL is present. It then reports the notice as read
 * to the server.
 */
package com.sytanex.hmct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DNotice;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.ImageTool;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;

public class NoticeDetailActivity extends BaseActivity {

    DNotice dNotice;
    private TextView text;
    private SimpleDraweeView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dNotice = (DNotice) getIntent().getSerializableExtra("data");
        if (dNotice == null) {
            finish();
        } else {
            setContentView(R.layout.activity_notice_detail);
            text = (TextView) findViewById(R.id.text);
            text.setText(dNotice.getText());
            image = (SimpleDraweeView) findViewById(R.id.image);
            // An empty or null URL hides the image view so it takes no space.
            if (TextUtils.isEmpty(dNotice.getUrl())) {
                image.setVisibility(View.GONE);
            } else {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                ImageTool.setControllerListener(image, dNotice.getUrl(), screenWidth);
            }
            // The read request carries only the notice id. Its reply is ignored, so the screen
            // looks the same whether or not it succeeds.
            Net.get(false, JsonAction.ACTION_READ_NOTICE, this, new JsonCallBack() {

                @Override
                public void onSuccess(Object responseObject) {

                }
            }, DResponse.class, dNotice.getId(), null);
        }
    }

}
