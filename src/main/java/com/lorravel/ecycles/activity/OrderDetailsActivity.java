/*
 * Shows one order's cost breakdown and times, fetched by the order id from the launching intent.
 * initView binds the views and creates the API client and money format. initData then sets the
 * title from the "title" extra and calls loadOrderDetail, which shows a progress dialog and asks
 * ApiService for the order. On success the response is checked on the UI thread, first as a
 * JSONObject for the code and then through Gson into OrderDetail, and the order status decides
 * which views get filled. A code other than "10000", or a network error, shows the message as a
 * toast.
 */
package com.lorravel.ecycles.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorravel.ecycles.R;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.OrderDetail;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.view.ProgressHelper;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;
    private ApiService apiService;
    private TextView costText;
    private TextView timeMoneyText;
    private TextView timeText;
    /**
     * Pattern "######0.00" always gives two decimals and at least one integer digit, so 3.5
     * becomes "3.50" and 0.456 becomes "0.46".
     */
    DecimalFormat moneyFormat;
    private TextView statusText;
    private TextView mileageText;
    private TextView mileageMoneyText;
    private TextView totalCostText;
    private TextView createDateText;
    private TextView startDateText;
    private TextView returnDateText;
    /**
     * Read from the "orderId" intent extra and passed to loadOrderDetail; it is the only key sent
     * to the server for this screen.
     */
    private String orderId;
    /**
     * Holds the "title" extra; initData calls equals on it, so the launching intent must supply
     * it.
     */
    private String titleMode;
    /**
     * These three rows are set visible only for status 50; other statuses leave them as the layout
     * defines them.
     */
    private RelativeLayout timeLayout;
    private RelativeLayout distanceLayout;
    private RelativeLayout totalLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        apiService = new ApiServiceImpl();
        moneyFormat = new DecimalFormat("######0.00");
        titleText = findViewById(R.id.tv_title);
        backImage = findViewById(R.id.img_back);
        costText = findViewById(R.id.ordercostprice);
        timeMoneyText = findViewById(R.id.time_money);
        timeText = findViewById(R.id.time);
        statusText = findViewById(R.id.orderstatus);
        mileageText = findViewById(R.id.mileage);
        totalCostText = findViewById(R.id.Total_ordercostprice);
        createDateText = findViewById(R.id.createdate);
        startDateText = findViewById(R.id.Start_createdate);
        returnDateText = findViewById(R.id.returnvehicledate);
        mileageMoneyText = findViewById(R.id.mileageMoney);
        timeLayout = findViewById(R.id.rl_time);
        distanceLayout = findViewById(R.id.rl_distance);
        totalLayout = findViewById(R.id.rl_total);

    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        titleMode = getIntent().getStringExtra("title");
        // Mode "1" also writes a thank-you message into the status view; any other value only
        // changes the title.
        if (titleMode.equals("1")){
            titleText.setText("Details");
            statusText.setText("Thank You!\nFor using UniRide\nSee You Soon.");
        }else {
            titleText.setText("Order Details");
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadOrderDetail(orderId);
    }

    private void loadOrderDetail(String orderId) {
        // The dialog is dismissed at the start of the success runnable or in onError.
        ProgressHelper.show(OrderDetailsActivity.this, null, 1, false, true);
        apiService.getOrderDetail(orderId, new StringCallback() {
            @Override
            public void onSuccess(final String response) {
                // View updates are posted with runOnUiThread so they run on the main thread
                // whatever thread delivers the callback.
                OrderDetailsActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ProgressHelper.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "10000" is mapped into OrderDetail; the raw JSONObject is
                            // used just for the code and the error message.
                            if (jsonObject.getString("code").equals("10000")) {
                                OrderDetail orderDetail = new Gson().fromJson(response, OrderDetail.class);
                                OrderDetail.DataBean data = orderDetail.getData();
                                // Statuses 20 and 30 show nothing; 40 shows zero cost and the
                                // creation date; 50 fills the full breakdown; any other status
                                // also leaves the views untouched.
                                if (data.getOrderstatus() == 20 || data.getOrderstatus() == 30) {
                                    // no details are shown for these statuses
                                } else if (data.getOrderstatus() == 40) {
                                    costText.setText(
                                            "RM " + "0.00");
                                    createDateText.setText(CommonUtils.formatShortTime(data.getCreatedate()));
                                    startDateText.setText("--");
                                    returnDateText.setText("--");
                                } else if (data.getOrderstatus() == 50) {
                                    timeLayout.setVisibility(View.VISIBLE);
                                    distanceLayout.setVisibility(View.VISIBLE);
                                    totalLayout.setVisibility(View.VISIBLE);
                                    costText.setText("RM " + data.getOrdercostprice());
                                    timeText.setText(CommonUtils.formatFullTime(data.getCreatedate())+"~"+CommonUtils.formatFullTime(data.getReturnvehicledate()));
                                    // Time charge is the timestamp gap divided by 1000 and then by
                                    // 60, times the per-minute rate; a gap of 1,800,000 gives 30,
                                    // and at a rate of 0.2 that is 6.0, shown as "RM 6.00".
                                    double timeMoney=(data.getReturnvehicledate()-data.getCreatedate())/ 1000 / 60* data.getMinutemoney();

                                    timeMoneyText.setText("RM " + moneyFormat.format(timeMoney));
                                    mileageText.setText(data.getMileage() + "km");
                                    // Mileage charge is distance times the per-km rate, for
                                    // example 2.5 × 0.4 = 1.0, shown as "RM 1.00".
                                    double mileageMoney=data.getMileage()*data.getMileagemoney();

                                    mileageMoneyText.setText("RM " + moneyFormat.format(mileageMoney));
                                    // The total comes from getPerOrderMoney rather than from
                                    // adding the two charges above, while the cost view uses
                                    // getOrdercostprice unformatted.
                                    totalCostText.setText("RM " + moneyFormat.format(data.getPerOrderMoney()));
                                    createDateText.setText(CommonUtils.formatFullTime(data.getCreatedate()));
                                    // The start-date view receives the return time, and the
                                    // return-date view below receives the ride length in minutes.
                                    startDateText.setText(CommonUtils.formatFullTime(data.getReturnvehicledate()));
                                    // Same minute count as the time charge, cast to int; the
                                    // 1,800,000 gap above displays "30min".
                                    int rideMinutes=(int) ((data.getReturnvehicledate() - data.getCreatedate())  / 1000/ 60);
                                    returnDateText.setText(rideMinutes +"min");


                                }
                            } else {
                                CommonUtils.showToast(OrderDetailsActivity.this, jsonObject.getString("message"));

                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged; the dialog was already dismissed at
                            // the start of the try block.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                ProgressHelper.dismiss();
                CommonUtils.showToast(OrderDetailsActivity.this, error);
            }
        });
    }


}
