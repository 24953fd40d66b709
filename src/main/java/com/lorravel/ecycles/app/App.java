/*
 * Application subclass that records itself as the shared instance when the process creates it,
 * then starts the Baidu map SDK and the Umeng common SDK. It also keeps a stack of the activities
 * pushed to it.
 */
package com.lorravel.ecycles.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.lorravel.ecycles.base.BaseActivity;

import java.util.Stack;

public class App extends Application {

    public static BaseActivity currentActivity = null;
    private static App instance;
    private Stack<Activity> activities = new Stack<>();

    public static synchronized App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls, so from here on getInstance returns this running object.
        instance = this;
        SDKInitializer.initialize(getApplicationContext());
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }
}
