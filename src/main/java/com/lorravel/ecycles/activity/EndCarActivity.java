/*
 * Shows the end-of-ride screen, whose pay button opens a confirmation dialog. Confirming closes
 * both the dialog and the activity, while cancelling closes only the dialog. The dialog is held in
 * payDialog so the button listeners can dismiss it.
 */
package com.lorravel.ecycles.activity;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.util.CommonUtils;

public class EndCarActivity extends BaseActivity {

    /**
     * A new dialog replaces this on each showPayDialog call, and the listeners dismiss whichever
     * instance the field holds.
     */
    private AlertDialog payDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_end_car;
    }

    @Override
    protected void initData() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog();
            }
        });
    }

    @Override
    protected void initViews() {

    }

    public void showPayDialog(){
        // The window is configured after show(), so its size, gravity, transparent background and
        // custom layout replace what the dialog sets up while showing.
        payDialog = new AlertDialog.Builder(EndCarActivity.this).create();
        payDialog.show();
        payDialog.setCanceledOnTouchOutside(false);
        // Width is 90% of the screen, truncated to int: a 1080-pixel-wide screen gives 972. Height
        // wraps the content.
        payDialog.getWindow().setLayout((int) (CommonUtils.getScreenWidth(EndCarActivity.this)*0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        payDialog.getWindow().setGravity(Gravity.CENTER);
        payDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        payDialog.getWindow().setContentView(R.layout.dialog_in_use_three_ok);
        TextView cancel = payDialog.getWindow().findViewById(R.id.tv_ok_Cancel);
        TextView ok = payDialog.getWindow().findViewById(R.id.tv_in_use_three_OK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so its window is gone before the activity
                // closes.
                payDialog.dismiss();
                finish();
            }
        });
    }
}
