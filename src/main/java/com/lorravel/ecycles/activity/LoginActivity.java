/*
 * Logs the user in with a username and password, and links to the sign-up and password-reset
 * screens. initViews finds the views and validates input on the login button. initData sets the
 * title and the back, sign-up and forgot-password handlers through the view fields, so it relies
 * on initViews having run first. login shows a progress indicator and sends the credentials. On
 * code "10000" it stores the full server reply through PrefsUtils and closes the screen.
 */
package com.lorravel.ecycles.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.ProgressHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView titleView;
    private ImageView backButton;
    private Button loginButton;
    private TextView forgotPasswordView;
    private TextView signUpView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
       titleView.setText(R.string.log_in);
        LoginActivity.this.getBaseContext().getResources().getDrawable(R.mipmap.logo);
        signUpView.setText(R.string.sing_up);
        signUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished when moving to sign-up, and likewise for forgot-password
                // below, so pressing back from there does not return here.
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                LoginActivity.this.startActivity(intent);
                LoginActivity.this.finish();
            }
        });
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                LoginActivity.this.startActivity(intent);
                LoginActivity.this.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        this.backButton = findViewById(R.id.img_back);
        this.titleView = findViewById(R.id.tv_title);
        this.usernameInput = findViewById(R.id.username);
        this.passwordInput = findViewById(R.id.password);
        this.loginButton = findViewById(R.id.tv_login);
        this.forgotPasswordView = findViewById(R.id.tv_forgot_password);
        this.signUpView = findViewById(R.id.tv_right);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Username is checked before password, and the first blank one stops the login
                // with a toast.
                if (CommonUtils.isEmpty(CommonUtils.getTrimmedText(LoginActivity.this.usernameInput))){
                    CommonUtils.showToast(LoginActivity.this,"");
                }else if (CommonUtils.isEmpty(CommonUtils.getTrimmedText(LoginActivity.this.passwordInput))){
                    CommonUtils.showToast(LoginActivity.this,"");
                }else {
                    // The trimmed values are what is sent, so surrounding spaces never reach the
                    // server.
                    LoginActivity.this.login(CommonUtils.getTrimmedText(LoginActivity.this.usernameInput), CommonUtils.getTrimmedText(LoginActivity.this.passwordInput));
                }
            }
        });
    }

    private void login(String mobile,String pwd) {
        // Every path below dismisses this indicator: success, other codes, a JSON error and
        // onError.
        ProgressHelper.show(this, null, 1, false, true);
        new ApiServiceImpl().login(mobile, pwd, new StringCallback() {
            @Override
            public void onSuccess(final String response) {
                // Parsing and UI work are posted to the UI thread, so they run there whichever
                // thread delivers the reply.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if (code.equals("10000")) {
                                ProgressHelper.dismiss();
                                CommonUtils.showToast(LoginActivity.this, jsonObject.getString("message"));
                                // The whole raw JSON reply is saved, not just parsed fields, and
                                // then the screen closes.
                                PrefsUtils.saveUserManager(LoginActivity.this, response);
                                LoginActivity.this.finish();
                            } else {
                                ProgressHelper.dismiss();
                                // Failed codes are logged under the tag "code" as well as shown to
                                // the user.
                                Log.e("code", code);
                                CommonUtils.showToast(LoginActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or that lacks "code", only logs the error
                            // and hides the indicator, and no message is shown.
                            e.printStackTrace();
                            ProgressHelper.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                // The indicator is hidden first, then the error message passed in by the API layer
                // is shown.
                ProgressHelper.dismiss();
                CommonUtils.showToast(LoginActivity.this, message);
            }
        });
    }
}
