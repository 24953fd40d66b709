/*
 * Static helpers shared across screens: a double-click throttle, toast display, emptiness and trim
 * checks, screen width, two app version lookups and two timestamp formatters. The only state is
 * lastClickTime, which isFastClick reads and moves for every caller in the process, so all buttons
 * that use it share one throttle window.
 */
package com.lorravel.ecycles.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 工具类
 */
public class CommonUtils {
    /**
     * 判断两次时间间隔
     *
     * @return true两次时间短；false两次时间间隔大
     */
    private static long lastClickTime;

    /**
     * Returns true when fewer than time seconds have passed since the last accepted click, and
     * only a false result moves lastClickTime, so taps inside the window don't extend it. Example:
     * with time 2 and the last click at 10000 ms, a call at 11500 gives 1500 < 2000 and returns
     * true, while a call at 12500 returns false and records 12500.
     */
    public static boolean isFastClick(int time) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        // A zero or negative elapsed time, from a call in the same millisecond or a clock set
        // back, counts as not fast.
        if (0 < elapsed && elapsed < time * 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 吐司显示
     *
     * @param context 上下文对象
     * @param message 提示信息
     */
    public static void showToast(Context context, String message) {
        // A null context is skipped rather than throwing.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断字符串是否为空
     *
     * @param value 要判断的值
     * @return true为空；false不为空
     */
    public static boolean isEmpty(String value) {
        // Only null or a zero-length string counts as empty, so a string of spaces is not empty.
        if ((value == null) || ("".equals(value)))
            return true;
        else
            return false;
    }

    /**
     * 获得去前后空格的值
     */
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 获得屏幕宽度
     *
     * @param activity 上下文对象
     * @return 屏幕宽度(像素)
     */
    public static int getScreenWidth(Activity activity) {
        // Fills a fresh DisplayMetrics from the default display, so the width follows the current
        // rotation.
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获得当前版本名称
     *
     * @param context 上下文对象
     * @return version 当前版本名称
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * 格式化时间搓
     */
    public static String formatShortTime(long time) {
        Date date = new Date(time);
        // The calendar round trip keeps the same instant, and formatting uses the default time
        // zone and locale.
        Calendar cl = new GregorianCalendar();
        cl.setTime(date);
        // Day comes before month, and HH is a 24-hour clock, so 14:05 prints as 14:05.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM HH:mm");
        return format.format(cl.getTime());
    }

    /**
     * 格式化时间搓
     */
    public static String formatFullTime(long time) {
        Date date = new Date(time);
        Calendar cl = new GregorianCalendar();
        cl.setTime(date);
        // Same day-month order and 24-hour clock as formatShortTime, with a four-digit year after
        // the month.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        return format.format(cl.getTime());
    }


    //获取版本信息
    public static String getAppVersionName(Context mContext) {
        String versionName = "";
        try {
            // Unlike getVersionName, this asks for a fixed package name, and any exception leaves
            // the empty string.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo("com.lorravel.ecycles", 0);
            versionName = pi.versionName;
            // A missing version name becomes the empty string, so this method never returns null.
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
