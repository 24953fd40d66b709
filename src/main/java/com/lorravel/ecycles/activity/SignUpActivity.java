/*
 * Registers a new account by phone number, SMS verification code and password, then logs straight
 * in with the same credentials. The SMS button starts a 60-second TimerTextView countdown and
 * requests a code. The sign-up button checks the phone, the code and that the passwords match
 * before calling submitRegister. A "10000" register response triggers login, whose "10000"
 * response is stored with PrefsUtils.saveUserManager before CertificationActivity opens and this
 * screen finishes. Two checkboxes switch each password field between hidden and plain text.
 */
package com.lorravel.ecycles.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorravel.ecycles.R;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.Register;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.ProgressHelper;
import com.lorravel.ecycles.view.TimerTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseActivity {
    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;
    private ApiService apiService;
    /**
     * Countdown view that also acts as the send-code button; while it is running, further code
     * requests are refused with a toast.
     */
    private TimerTextView smsButton;
    /**
     * Every read of these inputs trims the text, so leading or trailing spaces never reach the
     * server.
     */
    private EditText codeInput,phoneInput,passwordInput,passwordAgainInput;
    private CheckBox passwordToggle,passwordAgainToggle;
    private TextView signUpPhoneText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void initView() {
        backImage = findViewById(R.id.img_back);
        smsButton=findViewById(R.id.tv_SMS);
        passwordToggle=findViewById(R.id.cb_pwd);
        passwordAgainToggle=findViewById(R.id.cb_pwd_again);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        codeInput=findViewById(R.id.zip_code);
        phoneInput=findViewById(R.id.phone);
        passwordInput=findViewById(R.id.password);
        passwordAgainInput=findViewById(R.id.password_again);
        signUpPhoneText=findViewById(R.id.tv_sign_up_phone);
        apiService = new ApiServiceImpl();
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.sing_up);
        rightText.setText(R.string.log_in);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login and finishes this screen so that back does not return to sign-up.
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });


        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that CommonUtils.isFastClick(1) flags are dropped silently before any
                // other check.
                if (!CommonUtils.isFastClick(1)) {
                    if (CommonUtils.isEmpty(phoneInput.getText().toString().trim())) {
                        CommonUtils.showToast(SignUpActivity.this, "Please enter the phone number");
                    } else if (smsButton.isRunning()) {
                        CommonUtils.showToast(SignUpActivity.this, "Verification code is being sent, please be patient!");
                    } else {
                        // The 60-second countdown starts before the request goes out and is not
                        // stopped by the response.
                        smsButton.setTimes(60);
                        smsButton.startCountdown();
                        requestVerifyCode();
                    }
                }
            }
        });

        signUpPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty phone, then empty code,
                // then passwords that differ after trimming.
                if(CommonUtils.isEmpty(phoneInput.getText().toString().trim())){
                    CommonUtils.showToast(SignUpActivity.this,"Please enter the phone number");
                }else if(CommonUtils.isEmpty(codeInput.getText().toString().trim())){
                    CommonUtils.showToast(SignUpActivity.this,"Please enter the verification code");
                }
                else if(!passwordInput.getText().toString().trim().equals(passwordAgainInput.getText().toString().trim())){
                    CommonUtils.showToast(SignUpActivity.this,"Two input password is not correct");
                }else{
                    submitRegister();
                }
            }

        });






        // Checked shows the password as plain text with the "eyes" icon; unchecked masks it again
        // with the "eye" icon.
        passwordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordToggle.setButtonDrawable(R.mipmap.eyes);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordToggle.setButtonDrawable(R.mipmap.eye);
                }
            }
        });

        // Same toggle for the confirm field; it works independently of the first one.
        passwordAgainToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    passwordAgainInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordAgainToggle.setButtonDrawable(R.mipmap.eyes);
                } else {
                    passwordAgainInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordAgainToggle.setButtonDrawable(R.mipmap.eye);
                }
            }
        });


    }
    private void requestVerifyCode() {
        // The server message is toasted whatever the response code; parse failures and network
        // errors show nothing.
        apiService.sendValidateCode(phoneInput.getText().toString().trim(), "1", "1", new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {

                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Sends code, phone and password; success is handled on the UI thread because it toasts and
     * may go on to login.
     */
    private void submitRegister() {
        apiService.register(codeInput.getText().toString().trim(), phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim(), new StringCallback() {
            @Override
            public void onSuccess(final String response) {
                SignUpActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both branches toast the server message; only "10000" continues to
                            // login.
                            if (!jsonObject.getString("code").equals("10000")) {
                                CommonUtils.showToast(SignUpActivity.this, jsonObject.getString("message"));
                            } else {
                                CommonUtils.showToast(SignUpActivity.this, jsonObject.getString("message"));
                                new Gson().fromJson(response, Register.class).getData();
                                // The fields are read again here, trimmed as they were registered.
                                login(phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {

            }
        });
    }
    /**
     * Receives the trimmed phone and password that were just registered.
     */
    private void login(String mobile, String password) {
        // The dialog is dismissed on every path: success, other code, bad JSON and network error.
        ProgressHelper.show(SignUpActivity.this, null, 1, false, true);
        apiService.login(mobile, password, new StringCallback() {
            @Override
            public void onSuccess(final String response) {
                SignUpActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code=jsonObject.getString("code");
                            if (code.equals("10000")) {
                                ProgressHelper.dismiss();
                                // The whole login response body is handed to
                                // PrefsUtils.saveUserManager before the next screen opens.
                                PrefsUtils.saveUserManager(SignUpActivity.this, response);
                                startActivity(new Intent(SignUpActivity.this, CertificationActivity.class));
                                finish();
                            }else{
                                ProgressHelper.dismiss();
                                // A login code other than "10000" is only logged under the "code"
                                // tag; the user stays here with no message.
                                Log.e("code",code);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            ProgressHelper.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                ProgressHelper.dismiss();
                CommonUtils.showToast(SignUpActivity.this, error);
            }
        });
    }
}
