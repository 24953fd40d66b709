package com.lorravel.ecycles.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.base.BaseActivity;

/**
 * About / service screen: a short text under a title chosen by the "title" extra ("1" from the
 * map's service icon, "2" from Settings' About row).
 */
public class AboutUniRideActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        backImage = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        String titleMode = getIntent().getStringExtra("title");
        if ("1".equals(titleMode)) {
            titleText.setText("Service");
        } else {
            titleText.setText("About");
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
