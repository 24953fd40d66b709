/*
 * Shows a full-screen advertisement image for five seconds while a skip label counts down, then
 * opens MainActivity and closes itself. Tapping the label opens MainActivity at once. The image
 * URL comes from the "imgurl" intent extra and is loaded with Glide. The timer lives in a field so
 * onDestroy can cancel it, which stops a pending onFinish from starting MainActivity after this
 * screen is gone.
 */
package com.lorravel.ecycles.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorravel.ecycles.R;
import com.lorravel.ecycles.base.BaseActivity;

public class GuangGaoActivity extends BaseActivity {

    private CountDownTimer countDownTimer;

    private TextView skipCountText;
    private ImageView adImage;

    @Override
    protected int getLayoutId() {
        // These window calls must happen before the content view is set for the no-title feature
        // to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        return R.layout.activity_guang_gao;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String imgurl = intent.getStringExtra("imgurl");
        // Needs adImage from initViews, so initViews must run before initData.
        Glide.with(this).load(imgurl).into(adImage);
        //加载传入的广告图片

        if (countDownTimer==null){
            countDownTimer = new CountDownTimer(5000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks can still arrive while the activity is finishing, and the label is
                    // left alone then.
                    if (!GuangGaoActivity.this.isFinishing()){
                        // Integer division drops the fraction, so 3400 ms left shows "3 s".
                        int secondRemaining= (int) (millisUntilFinished/1000); //剩余秒数
                        skipCountText.setText(secondRemaining+" s");
                    }
                }

                @Override
                public void onFinish() {
                    Intent intent = new Intent(GuangGaoActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            };
            countDownTimer.start();
        }
        skipCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuangGaoActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        skipCountText = findViewById(R.id.start_skip_count_down);
        adImage = findViewById(R.id.img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }
}
