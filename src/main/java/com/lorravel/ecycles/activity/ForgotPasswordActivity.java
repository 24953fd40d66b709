/*
 * Resets a forgotten password in two server steps. The SMS button asks for a verification code for
 * the entered phone number, and the submit button sends the phone number, code and new password.
 * Both requests go through the ApiServiceImpl created in initData, and each reply's "message"
 * field is shown as a toast. Input is checked on screen before any request, and two checkboxes
 * switch the password fields between hidden and plain text.
 */
package com.lorravel.ecycles.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {
    private CheckBox passwordToggle;
    private CheckBox confirmPasswordToggle;
    private TextView smsButton;
    private EditText verificationCodeInput;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView submitButton;
    /**
     * Used only from click handlers, so it must be set before the user can press a button.
     */
    private ApiServiceImpl userApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initData() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.forgot_password);
        userApi = new ApiServiceImpl();
    }

    @Override
    protected void initViews() {
        this.passwordToggle = findViewById(R.id.cb_pwd);
        this.confirmPasswordToggle = findViewById(R.id.cb_pwd_again);
        this.smsButton = findViewById(R.id.tv_SMS);
        this.verificationCodeInput = findViewById(R.id.zip_code);
        this.phoneInput = findViewById(R.id.phone);
        this.passwordInput = findViewById(R.id.et_pwd);
        this.confirmPasswordInput = findViewById(R.id.et_pwd_again);
        this.submitButton = findViewById(R.id.submit);

        this.smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone number is needed to request a code. Blank or whitespace-only
                // input is rejected because the text is trimmed before the check.
                if (CommonUtils.isEmpty(ForgotPasswordActivity.this.phoneInput.getText().toString().trim())){
                    CommonUtils.showToast(ForgotPasswordActivity.this,"Please enter phone number");
                }else {
                    ForgotPasswordActivity.this.sendSmsCode();
                }
            }
        });

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Checks run in the order phone, code, then password match, and the first failure
               // shows its toast and stops. The password fields are not checked for emptiness, so
               // two blank passwords count as matching.
               if (CommonUtils.isEmpty(ForgotPasswordActivity.this.phoneInput.getText().toString().trim())){
                   CommonUtils.showToast(ForgotPasswordActivity.this,"Please enter phone number");
               }else if (CommonUtils.isEmpty(ForgotPasswordActivity.this.verificationCodeInput.getText().toString().trim())){
                   CommonUtils.showToast(ForgotPasswordActivity.this,"please enter verification code");
               }else {
                   // Both fields are trimmed before comparing, so "abc " and "abc" match, and the
                   // trimmed value is what resetPassword sends.
                   if (!ForgotPasswordActivity.this.passwordInput.getText().toString().trim().equals(ForgotPasswordActivity.this.confirmPasswordInput.getText().toString().trim())){
                       CommonUtils.showToast(ForgotPasswordActivity.this,"Enter password incorrectly twice");
                   }else {
                       ForgotPasswordActivity.this.resetPassword();
                   }
               }
            }
        });

        this.passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the password shows as plain text with the eyes icon. When
                // unchecked, it is masked again with the eye icon.
                if (isChecked) {
                    ForgotPasswordActivity.this.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ForgotPasswordActivity.this.passwordToggle.setButtonDrawable(R.mipmap.eyes);
                } else {
                    ForgotPasswordActivity.this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ForgotPasswordActivity.this.passwordToggle.setButtonDrawable(R.mipmap.eye);
                }
            }
        });
        // Same behaviour for the confirmation field, driven by its own checkbox.
        this.confirmPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ForgotPasswordActivity.this.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ForgotPasswordActivity.this.confirmPasswordToggle.setButtonDrawable(R.mipmap.eyes);
                } else {
                    ForgotPasswordActivity.this.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ForgotPasswordActivity.this.confirmPasswordToggle.setButtonDrawable(R.mipmap.eye);
                }
            }
        });
    }

    /**
     * Reads the fields again instead of taking parameters, so it sends whatever they hold at the
     * moment the submit checks pass.
     */
    private void resetPassword() {
        userApi.findVerifyPassword(phoneInput.getText().toString().trim(), verificationCodeInput.getText().toString().trim(), passwordInput.getText().toString().trim(), new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if "message" is absent, and the catch then only prints the
                    // stack trace, so no toast appears.
                    String message = jsonObject.getString("message");
                    CommonUtils.showToast(ForgotPasswordActivity.this,message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void sendSmsCode() {
        // The two fixed string arguments are passed to the API as given, alongside the trimmed
        // phone number.
        userApi.sendValidateCode(phoneInput.getText().toString().trim(), "2", "1", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A reply that is not a JSON object, or that lacks "message", is only logged,
                    // and the user sees nothing.
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    Toast.makeText(ForgotPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String message) {
            }
        });
    }
}
