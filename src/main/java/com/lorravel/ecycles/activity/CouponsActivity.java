/*
 * Shows the user's coupons in a vertical RecyclerView backed by CouponsAdapter, with a back button
 * that closes the screen. initData finds the views, builds the adapter, attaches it with a
 * LinearLayoutManager and registers this activity as the adapter's item-click listener.
 */
package com.lorravel.ecycles.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.adapter.CouponsAdapter;
import com.lorravel.ecycles.base.BaseActivity;

import java.util.ArrayList;

public class CouponsActivity extends BaseActivity implements CouponsAdapter.OnItemClickListener {


    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void initData() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText("My Coupons");
        recyclerView = findViewById(R.id.recyclerView);
        noDataLayout = findViewById(R.id.ll_no);

        // The list is created empty here, so the no-data layout is made visible and the adapter
        // starts with zero items.
        ArrayList<String> data = new ArrayList<>();
        if(data == null||data.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        CouponsAdapter adapter = new CouponsAdapter(this,data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Registered after setAdapter, so taps arrive at onItemClick with the tapped row position.
        adapter.setListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onItemClick(int position) {

    }

}
