/*
 * Splash screen that checks runtime permissions, then asks the server for a banner list. After a
 * one-second delay it opens either the ad screen with the first banner's image or MainActivity.
 * initData closes at once when the activity was only brought to the front, requests five
 * permissions when any is missing on API 23 and above, and otherwise calls requestAdConfig
 * directly. requestAdConfig reduces every outcome to a code for navigateNext, which stores its
 * Timer in the field that onBackPressed cancels.
 */
package com.lorravel.ecycles.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.lorravel.ecycles.R;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.GuangGao;
import com.lorravel.ecycles.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    /**
     * Assigned in navigateNext, so it stays null until the banner request has answered.
     */
    private Timer timer;
    /**
     * Created at construction, so requestAdConfig can run from onRequestPermissionsResult without
     * depending on initView.
     */
    private ApiService apiService = new ApiServiceImpl();

    @Override
    protected int getLayoutId() {
        //全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_start;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // BROUGHT_TO_FRONT means an existing task was reordered to the front, so the splash closes
        // instead of running again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int readPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int callPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            //判断是否动态申请权限
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                // If even one permission is missing, all five are requested together with request
                // code 1, which onRequestPermissionsResult handles.
                if (locationPermission != PackageManager.PERMISSION_GRANTED || writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED || readPhoneStatePermission != PackageManager.PERMISSION_GRANTED || callPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE}, 1);
                } else {
                    requestAdConfig();
                }
            } else {
                requestAdConfig();
            }
        }
    }

    private void requestAdConfig() {
        apiService.getBannerList(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");

                    // Code "10000" with at least one banner opens the ad screen. Any other code, no
                    // banner, or unparsable JSON takes the MainActivity path.
                    if (code.equals("10000") && jsonObject.getJSONArray("data").length() > 0) {
                        // Passes the whole response body so navigateNext can parse it again with
                        // Gson.
                        navigateNext(code, response);
                    } else {
                        // "20000" serves only as a non-"10000" value, because navigateNext
                        // compares the code with "10000" and nothing else.
                        navigateNext("20000", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    navigateNext("20000", "");
                }
            }

            @Override
            public void onError(String error) {
                navigateNext("20000", "");
            }
        });
    }

    private void navigateNext(final String code, final String data) {
        // The new thread only creates and schedules the Timer; the task itself runs on the Timer's
        // own thread one second later.
        new Thread() {
            @Override
            public void run() {
                super.run();

                timer = new Timer();
                // One-shot task with a 1000 ms delay; each branch starts the next screen, cancels
                // the timer and finishes the splash.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (code.equals("10000")) {
                            GuangGao banners = new Gson().fromJson(data, GuangGao.class);
                            // Uses the first banner's Android image URL; requestAdConfig passes
                            // "10000" only with a non-empty data list.
                            GuangGao.DataBean firstBanner = banners.getData().get(0);
                            String url = firstBanner.getAndroidImgUrl();

                            Intent intent = new Intent(StartActivity.this, GuangGaoActivity.class);
                            intent.putExtra("imgurl",url);
                            startActivity(intent);
                            timer.cancel();
                            finish();

                        } else {
                            Intent intent = new Intent(StartActivity.this, MainActivity.class);
                            startActivity(intent);
                            timer.cancel();
                            finish();

                        }
                    }
                }, 1000);
            }
        }.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 1:
                // Requires all five results to be granted, indexed in the order of the request
                // array in initData.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[3] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0 && grantResults[4] == PackageManager.PERMISSION_GRANTED) {
                    requestAdConfig();
                } else {
                    // Any denial closes the splash; the next launch asks again.
                    finish();
                }
                break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the pending task so no next screen opens after the splash has been left.
        timer.cancel();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling the base class, so the back key press is not passed on
        // from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
