/*
 * Terms screen that sets the title, then loads a fixed terms URL into a WebView configured for
 * JavaScript, zoom and fit-to-width layout. The WebViewClient shows a progress dialog as each page
 * starts and dismisses it when the page finishes or fails. The back key steps back through the
 * WebView's history before the activity handles it.
 */
package com.lorravel.ecycles.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.view.ProgressHelper;

public class UserAgreementActivity extends BaseActivity {

    private TextView titleView;
    private WebView webView;

    private ApiServiceImpl apiClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.user_agreement);
        // Fixed address; nothing passed to the activity changes which page loads.
        String url = "https://terms.example/e-bike-tc/";
        loadUrl(url);
    }

    @Override
    protected void initViews() {
        apiClient = new ApiServiceImpl();

        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webView);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadUrl(final String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with overview mode loads the page zoomed out to the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Built-in zoom with display controls off allows pinch zoom without on-screen zoom
        // buttons.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        //加载WebViewClient
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl)
            {
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including links followed inside the WebView.
                ProgressHelper.show(UserAgreementActivity.this, null, 1, false, false);
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // Guarded because onReceivedError may already have dismissed the dialog.
                if (ProgressHelper.isShowing()) {
                    ProgressHelper.dismiss();
                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ProgressHelper.dismiss();
            }
        });
        //加载链接url
        webView.loadUrl(url);
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Example: after one followed link, Back returns to the previous page and true
                // consumes the key; on the first page canGoBack is false, so false lets the
                // activity handle Back.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        //返回上一页面
                        webView.goBack();
                        //不退出程序
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
