/*
 * Changes the logged-in user's password from a form with old, new and confirm fields. Two
 * checkboxes switch the new and confirm fields between masked and plain text and swap their eye
 * icon. The submit button checks that the old and new fields are filled and that new matches
 * confirm, logging the first failed check, and only then calls changePassword. That method sends
 * the stored username with the old and new passwords and closes the screen when the response code
 * is "10000".
 */
package com.lorravel.ecycles.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.ProgressHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

    private CheckBox showPwdCheck; // 新密码是否显示
    private CheckBox showPwdAgainCheck; // 确认新密码是否显示
    private EditText oldPasswordEdit; // 旧密码框
    private EditText newPasswordEdit; // 新密码框
    private EditText confirmPasswordEdit; // 确认新密码框
    private TextView submitText;
    private ApiService api;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initData() {
        //返回按钮
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.change_password);

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty old password, then
                // empty new password, then a mismatch with the confirm field. A failure is only
                // written to the log.
                if (oldPasswordEdit.getText().toString().equals("")) {
                    Log.e("password","oldPassWord");
                } else if (newPasswordEdit.getText().toString().equals("")) {
                    Log.e("password","et_pwd");
                } else if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    Log.e("password","et_pwd,et_pwd_again");
                } else {
                    changePassword();
                }
            }

        });
        showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text and the open-eye icon; unchecked masks the text again.
                // Each checkbox affects only its own field.
                if (isChecked){ //选择状态，显示明文--设置为可见的密码
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwdCheck.setButtonDrawable(R.mipmap.eyes);
                }else{ //默认状态，显示暗文--设置为隐藏密码
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwdCheck.setButtonDrawable(R.mipmap.eye);
                }
            }
        });
        showPwdAgainCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){ //选择状态，显示明文--设置为可见的密码
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwdAgainCheck.setButtonDrawable(R.mipmap.eyes);
                }else{ //默认状态，显示暗文--设置为隐藏密码
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwdAgainCheck.setButtonDrawable(R.mipmap.eye);
                }
            }
        });
    }

    @Override
    protected void initView() {
        oldPasswordEdit = findViewById(R.id.oldPassword);
        newPasswordEdit = findViewById(R.id.et_pwd);
        confirmPasswordEdit = findViewById(R.id.et_pwd_again);
        showPwdCheck= findViewById(R.id.cb_pwd);
        showPwdAgainCheck= findViewById(R.id.cb_pwd_again);
        submitText = findViewById(R.id.tv_changePassword);
        // The API client is created alongside the view lookups, so it exists before any click can
        // reach changePassword.
        api = new ApiServiceImpl();
    }

    private  void  changePassword(){
        ProgressHelper.show(this, null, 1, false, false);
        // The confirm field is not sent, since the click handler has already checked it equals the
        // new password. The username comes from stored user info.
        api.modifyPassword(PrefsUtils.getUserInfoData(this).getUsername(), oldPasswordEdit.getText().toString(), newPasswordEdit.getText().toString(), new StringCallback() {
            @Override
            public void onSuccess(String value) {
                ProgressHelper.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(value);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // A code of "10000" closes the screen; any other code leaves the form open and
                    // shows the server message.
                    if (code.equals("10000")) {
                        finish();

                    }else{
                        CommonUtils.showToast(ChangePasswordActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                ProgressHelper.dismiss();
                CommonUtils.showToast(ChangePasswordActivity.this, message);
            }
        });
    }
}
