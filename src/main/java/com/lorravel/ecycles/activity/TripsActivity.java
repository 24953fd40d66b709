/*
 * Order history screen: initViews looks up views and reads the logged-in user, then initData
 * requests that user's order list under a progress dialog. A non-empty list is shown in a vertical
 * RecyclerView, and tapping a row opens OrderDetailsActivity for that order. initViews must run
 * first, since loadOrders uses apiService and loginData.
 */
package com.lorravel.ecycles.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.adapter.TripsAdapter;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.AllOrder;
import com.lorravel.ecycles.bean.Login;
import com.lorravel.ecycles.callback.ValueCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.ProgressHelper;

import java.util.List;

public class TripsActivity extends BaseActivity implements TripsAdapter.OnItemClickListener{

    private TextView titleView;
    private ImageView backButton;
    private RecyclerView recyclerView;

    private ApiService apiService;

    private Login.DataBean loginData;
    private AllOrder.DataBean orderData;
    /**
     * The same list is handed to the adapter, so adapter positions index it directly in
     * onItemClick.
     */
    private List<AllOrder.DataBean.ListBean> orders;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trips;
    }

    @Override
    protected void initData() {
        loadOrders();

        titleView.setText("Order list");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.img_back);

        apiService = new ApiServiceImpl();
        loginData = PrefsUtils.getLoginData(this);
    }

    private void loadOrders() {
        ProgressHelper.show(this, null, 1, false, true);
        apiService.getOrderList("" + loginData.getId(), new ValueCallback<AllOrder>() {
            @Override
            public void onValue(AllOrder allOrder) {
                // Both callbacks dismiss the progress dialog, so it closes whether the request
                // succeeds or not.
                ProgressHelper.dismiss();
                orderData = allOrder.getData();
                orders = orderData.getList();
                // An empty list leaves the RecyclerView without an adapter or layout manager, so
                // no rows are drawn and no clicks arrive.
                if (orders.size() != 0) {
                    TripsAdapter orderAdapter = new TripsAdapter(TripsActivity.this, orders);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(TripsActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(orderAdapter);
                    orderAdapter.setListener(TripsActivity.this);
                }
            }

            @Override
            public void onMessage(String message) {
                ProgressHelper.dismiss();
                CommonUtils.showToast(TripsActivity.this, message);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(TripsActivity.this, OrderDetailsActivity.class);
        // The order id is sent as a string, and the title extra is the fixed string "2".
        intent.putExtra("orderId", "" + orders.get(position).getId());
        intent.putExtra("title", "2");
        startActivity(intent);
    }
}
