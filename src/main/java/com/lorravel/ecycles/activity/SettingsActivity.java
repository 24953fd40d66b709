/*
 * Settings screen that links to password change, the user agreement and the about page, and logs
 * the user out. initView binds the views, sets the title and version text and creates the API
 * client. initData then attaches the click listeners, so initView must run first for the rows to
 * be non-null. Logout sends the stored user id to the server and, on code "10000", clears the
 * saved "USER_INFO" prefs and closes the screen. Otherwise the server message or error is shown as
 * a toast.
 */
package com.lorravel.ecycles.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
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

public class SettingsActivity extends BaseActivity {

    private TextView titleText;

    private ApiService apiService;
    private TextView logoutText;
    private TextView versionText;
    /**
     * Rebuilt on every click of the change-password row; the field only keeps the most recent one.
     */
    private Intent changePasswordIntent;
    private RelativeLayout userAgreementLayout;
    private RelativeLayout aboutLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.tv_title);
        logoutText = findViewById(R.id.logout);
        versionText = findViewById(R.id.version);
        titleText.setText(R.string.settings);
        // The version label is a fixed string here, not read from the package info.
        versionText.setText("1.0.8");
        apiService = new ApiServiceImpl();
        changePasswordLayout=findViewById(R.id.rl_Change_Password);
        userAgreementLayout=findViewById(R.id.rl_User_Agreement);
        aboutLayout=findViewById(R.id.rl_About_UniRide);
    }
    /**
     * Declared after initView but assigned inside it; field order in the class has no effect on
     * this.
     */
    private RelativeLayout changePasswordLayout;

    @Override
    protected void initData() {

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordIntent = new Intent(SettingsActivity.this,ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
            }
        });
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog is shown for the logout call and dismissed on every outcome.
                ProgressHelper.show(SettingsActivity.this, null, 1, false, true);
                // The saved user's id is read from prefs and turned into a String by concatenation
                // before it is sent.
                apiService.logout(PrefsUtils.getUserInfoData(SettingsActivity.this).getId() + "", new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any code other than "10000" keeps the user logged in and shows the
                            // server's message.
                            if (!jsonObject.getString("code").equals("10000")) {
                                ProgressHelper.dismiss();
                                CommonUtils.showToast(SettingsActivity.this, jsonObject.getString("message"));
                            } else {
                                // Only code "10000" removes the saved user info and closes
                                // settings.
                                PrefsUtils.clearPrefs(SettingsActivity.this, "USER_INFO");
                                ProgressHelper.dismiss();
                                finish();
                            }
                        } catch (JSONException e) {
                            // An unparsable body only logs and closes the dialog, leaving the
                            // prefs and the screen as they were.
                            e.printStackTrace();
                            ProgressHelper.dismiss();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ProgressHelper.dismiss();
                        CommonUtils.showToast(SettingsActivity.this, error);
                    }
                });
            }

        });
        userAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this,UserAgreementActivity.class));
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SettingsActivity.this,AboutUniRideActivity.class);
                // Passes "title" = "2" to the about screen; what that value selects is decided in
                // that activity.
                intent.putExtra("title","2");
                startActivity(intent);
            }
        });



    }


}
