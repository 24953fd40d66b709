/*
 * Top-up screen that fetches the user's profile by the stored login id and, on success, requests
 * account data whose amounts fill the three labels. Tapping the top-up button turns the account
 * fields and the user's name, email and mobile into a payment config map, then opens the MOLPay
 * payment activity with request code 9999. A successful result logs the transaction and closes the
 * screen. initViews must run before initData, because initData sets listeners and text on views
 * that initViews looks up.
 */
package com.lorravel.ecycles.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.molpay.molpayxdk.MOLPayActivity;
import com.lorravel.ecycles.R;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.ActiveAccount;
import com.lorravel.ecycles.bean.Login;
import com.lorravel.ecycles.bean.UserInfo;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.PrefsUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private ApiService apiService;

    /**
     * Logged-in user read from preferences in initData; its id keys the user lookup.
     */
    private Login.DataBean loginData;

    private TextView totalMoneyView;
    private TextView oneMoneyView;
    private TextView twoMoneyView;

    private TextView topUpButton;

    /**
     * Set only after a successful user lookup; startPayment reads the billing contact fields from
     * it.
     */
    private UserInfo.DataBean userData;

    private ActiveAccount activeAccount;
    /**
     * Set only after a successful account request; startPayment returns early while it is null.
     */
    private ActiveAccount.DataBean activeAccountData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_up;
    }

    @Override
    protected void initData() {
        loginData = PrefsUtils.getLoginData(this);

        totalMoneyView = findViewById(R.id.tv_all_money);
        oneMoneyView = findViewById(R.id.one_money);
        twoMoneyView = findViewById(R.id.two_money);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("Top-Up");

        // Starts the chain of user lookup then account request; the button listener set next is
        // live at once but does nothing until the chain finishes.
        loadUserInfo();
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });

    }

    @Override
    protected void initViews() {
        apiService = new ApiServiceImpl();
        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_title);
        topUpButton = findViewById(R.id.top_up);
    }

    private void loadUserInfo() {
        String userId = "" + loginData.getId();
        apiService.findUser(userId, new StringCallback() {
            @Override
            public void onSuccess(final String response) {
                // Moves to the UI thread because the success branch updates views and shows
                // toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            // Only the code "10000" counts as success; any other code shows the
                            // response's message field, and a parse failure is only printed,
                            // leaving the screen without data.
                            if (code.equals("10000")) {
                                Gson gson = new Gson();
                                // Stores the raw response before parsing, so the saved user info
                                // is the server text as received.
                                PrefsUtils.saveUserInfo(TopUpActivity.this, response);
                                UserInfo userInfo = gson.fromJson(response, UserInfo.class);
                                userData = userInfo.getData();
                                // Called only here, so account data is never requested when the
                                // user lookup fails.
                                loadAccountInfo();
                            } else {
                                CommonUtils.showToast(TopUpActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                CommonUtils.showToast(TopUpActivity.this, message);
            }
        });
    }

    private void loadAccountInfo() {
        // Reads the login data from preferences again instead of using the loginData field.
        Login.DataBean data = PrefsUtils.getLoginData(this);
        apiService.activateAccount("" + data.getId(), "5", "0000000000", new StringCallback() {
            @Override
            public void onSuccess(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            if (code.equals("10000")) {
                                Gson gson = new Gson();
                                activeAccount = gson.fromJson(response, ActiveAccount.class);
                                activeAccountData = activeAccount.getData();
                                // Each label shows "RM " followed by the value as returned, e.g. a
                                // value of 10 shows as "RM 10".
                                totalMoneyView.setText("RM " + activeAccountData.getMp_amount());
                                oneMoneyView.setText("RM "+ activeAccountData.getDefaultActiveChargeAmount());
                                twoMoneyView.setText("RM " + activeAccountData.getDefaultActiveAmount());
                            } else {
                                CommonUtils.showToast(TopUpActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                CommonUtils.showToast(TopUpActivity.this, message);
            }
        });
    }

    /**
     * Needs both requests to have succeeded, since activeAccountData and userData are only
     * assigned on their success paths; until then a tap does nothing. Amount, order and merchant
     * fields come from the account response, and the billing contact fields come from the user
     * info.
     */
    private void startPayment() {
        // Checking only activeAccountData is enough: loadAccountInfo runs only after userData is
        // assigned, so a non-null account implies non-null user data.
        if (activeAccountData == null) {
            return;
        }
        HashMap paymentConfig = new HashMap();
        paymentConfig.put("mp_amount", activeAccountData.getMp_amount());
        paymentConfig.put("mp_username", activeAccountData.getMp_username());
        paymentConfig.put("mp_password", activeAccountData.getMp_password());
        paymentConfig.put("mp_merchant_ID", activeAccountData.getMp_merchant_ID());
        paymentConfig.put("mp_app_name", activeAccountData.getMp_app_name());
        paymentConfig.put("mp_currency", activeAccountData.getMp_currency());
        paymentConfig.put("mp_country", activeAccountData.getMp_country());
        paymentConfig.put("mp_verification_key", activeAccountData.getMp_verification_key());
        paymentConfig.put("mp_channel", activeAccountData.getMp_channel());
        paymentConfig.put("mp_bill_description", activeAccountData.getMp_bill_description());
        // Dev mode is fixed to false here instead of being taken from the response.
        paymentConfig.put("mp_dev_mode", false);
        paymentConfig.put("mp_order_ID", activeAccountData.getMp_order_ID());

        paymentConfig.put("mp_bill_name", userData.getName());
        paymentConfig.put("mp_bill_email", userData.getEmail());
        paymentConfig.put("mp_bill_mobile", userData.getMobile());


        Intent paymentIntent = new Intent(TopUpActivity.this, MOLPayActivity.class);
        // HashMap is Serializable, so the whole map travels as one extra under "paymentDetails".
        paymentIntent.putExtra("paymentDetails", paymentConfig);
        startActivityForResult(paymentIntent, 9999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in startPayment is handled; a cancelled or failed payment
        // leaves the screen open with its old amounts.
        if (requestCode == 9999) {

            if (resultCode == RESULT_OK) {

                // The transaction result is only logged; balances are not reloaded before the
                // screen closes.
                Log.d("MOLPAY", "MOLPay result = " + data.getStringExtra("transactionResult"));

                finish();
            }
        }
    }
}
