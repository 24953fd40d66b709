/*
 * Shows the stored user's name, phone number and balance under an "Account" title, with a back
 * button that closes the screen. BaseActivity calls initView before initData, so the text views
 * are found before initData fills them.
 */
package com.lorravel.ecycles.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.UserInfo;
import com.lorravel.ecycles.util.PrefsUtils;

/**
 * Account screen: the stored user's name, phone and balance.
 */
public class AccountActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleText;
    private TextView nameText;
    private TextView phoneText;
    private TextView balanceText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        backImage = findViewById(R.id.img_back);
        titleText = findViewById(R.id.tv_title);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        balanceText = findViewById(R.id.tv_balance);
    }

    @Override
    protected void initData() {
        titleText.setText("Account");
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The profile is read through PrefsUtils.getUserInfoData only once, in initData, which
        // runs from onCreate and not on resume, so later changes show only when the screen is
        // opened again.
        UserInfo.DataBean userInfo = PrefsUtils.getUserInfoData(this);
        nameText.setText(userInfo.getName());
        phoneText.setText(userInfo.getMobile());
        // The balance text is shown as stored after an "RM " prefix, e.g. "12.50" becomes "RM
        // 12.50"; a null value would print as "RM null".
        balanceText.setText("RM " + userInfo.getStrMoney());
    }
}
