// Stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.umsdk:common). The real 1.5.4 jar
// fails bytecode verification under Robolectric (VerifyError), so the app's start-up call lands here
// and does nothing: no analytics are collected.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
