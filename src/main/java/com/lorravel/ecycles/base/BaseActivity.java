package com.lorravel.ecycles.base;

import android.app.Activity;
import android.os.Bundle;

import com.lorravel.ecycles.app.App;

/**
 * Base of the app's screens: sets the layout from getLayoutId, then runs initView, initViews and
 * initData in that order. Keeps App.currentActivity on the screen in front.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.currentActivity = this;
        // getLayoutId is read before the content is set, as some screens request window features
        // in it.
        int layoutId = getLayoutId();
        setContentView(layoutId);
        initView();
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.currentActivity = this;
    }

    protected abstract int getLayoutId();

    protected void initView() {

    }

    protected void initViews() {

    }

    protected abstract void initData();
}
