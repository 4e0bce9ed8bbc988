/*
 * Sets the user's real name. The field starts empty because no data is read from the intent. A
 * non-empty value is sent in a DUser through a PUT, and on success the screen reports RESULT_OK
 * and closes.
 */
package com.sytanex.hmct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.dto.DUser;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

public class EditTruenamActivity extends BaseActivity {
    private EditText edit;
    private View save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_truename);
        edit = (EditText) findViewById(R.id.edit);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String truename = edit.getText().toString();
                // Only an empty string is rejected; no other format check is applied before
                // sending.
                if (TextUtils.isEmpty(truename)) {
                    ToastUtil.showMessage("请填写真实姓名");
                } else {
                    // The body DUser carries only the real name; no other user fields are filled
                    // in.
                    DUser user = new DUser();
                    user.setTruename(edit.getText().toString());
                    Net.put(true, JsonAction.ACTION_UPDATE_TRUENAME, EditTruenamActivity.this, user, new JsonCallBack() {
                        @Override
                        public void onSuccess(Object responseObject) {
                            ToastUtil.showMessage("保存成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, DResponse.class, null);
                }
            }
        });
    }
}
