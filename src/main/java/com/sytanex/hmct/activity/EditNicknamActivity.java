/*
 * Edits the user's nickname. It requires a DUser under "data" and finishes at once without one;
 * otherwise it prefills the field with the current nickname. On save it sends a PUT whose DUser
 * body holds only the new nickname, then sets RESULT_OK so the caller can refresh, and closes.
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

public class EditNicknamActivity extends BaseActivity {
    private EditText edit;
    private View save;
    private DUser dUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dUser = (DUser) getIntent().getSerializableExtra("data");
        if (dUser == null) {
            finish();
            // The return stops onCreate from building the layout and reading dUser after finish()
            // has been requested with no user.
            return;
        }
        setContentView(R.layout.activity_edit_nickname);
        edit = (EditText) findViewById(R.id.edit);
        edit.setText(dUser.getNickname());
        // Places the cursor after the prefilled text, at index length, so typing continues at the
        // end.
        edit.setSelection(edit.getText().toString().length());
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = edit.getText().toString();
                // Only an empty field is rejected; a nickname made only of spaces still passes and
                // is sent.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.showMessage("请填写昵称");
                } else {
                    DUser user = new DUser();
                    user.setNickname(edit.getText().toString());
                    Net.put(true, JsonAction.ACTION_UPDATE_NICKNAME, EditNicknamActivity.this, user, new JsonCallBack() {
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
