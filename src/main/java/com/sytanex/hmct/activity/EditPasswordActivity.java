/*
 * Changes the account password. It reads the old, new and repeated passwords and checks them in
 * order: no field may be empty, the new and repeated entries must be equal, and the new one must
 * be at least six characters. Each failure shows its own toast. When all checks pass it sends a
 * DPassword by POST, and on success saves the auth token from the DResponse through
 * SharePreferenceUtil before closing.
 */
package com.sytanex.hmct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DPassword;
import com.sytanex.hmct.dto.DResponse;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.SharePreferenceUtil;
import com.sytanex.hmct.util.ToastUtil;

public class EditPasswordActivity extends BaseActivity {
    private EditText oldPass;
    private EditText newPass;
    private EditText rePass;
    private View save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        oldPass = (EditText) findViewById(R.id.oldPass);
        newPass = (EditText) findViewById(R.id.newPass);
        rePass = (EditText) findViewById(R.id.rePass);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassString = oldPass.getText().toString();
                String newPassString = newPass.getText().toString();
                String rePassString = rePass.getText().toString();
                // The order matters for which message appears: "abc" and "abcd" are reported as a
                // mismatch, not as too short.
                if (TextUtils.isEmpty(oldPassString) || TextUtils.isEmpty(newPassString) || TextUtils.isEmpty(rePassString)) {
                    ToastUtil.showMessage("请输入密码");
                } else {
                    if (!newPassString.equals(rePassString)) {
                        ToastUtil.showMessage("两次密码输入不一致");
                    } else {
                        // The length test is strict less-than, so a new password of exactly six
                        // characters is accepted.
                        if (newPassString.length() < 6) {
                            ToastUtil.showMessage("位数太少，请输入6位以上新密码");
                        } else {
                            DPassword dPassword = new DPassword();
                            dPassword.setOldpass(oldPassString);
                            dPassword.setNewpass(newPassString);
                            Net.post(true, JsonAction.ACTION_UPDATE_PASSWORD, EditPasswordActivity.this, dPassword, new JsonCallBack() {
                                @Override
                                public void onSuccess(Object responseObject) {
                                    DResponse dResponse = (DResponse) responseObject;
                                    ToastUtil.showMessage("修改成功");
                                    // Saves the auth token returned in the response before
                                    // finishing, so later requests use the token issued after the
                                    // change.
                                    SharePreferenceUtil.setAuthToken(dResponse.getAuthToken());
                                    finish();
                                }
                            }, DResponse.class, null);
                        }
                    }
                }
            }
        });
    }
}
