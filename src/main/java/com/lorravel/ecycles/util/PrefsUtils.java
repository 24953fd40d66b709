/*
 * Stores the login and profile JSON as strings in the USER_INFO preferences file and parses them
 * back with Gson, while putString and getString keep single values, each in a file named after its
 * key. Every write uses commit, so it finishes before the method returns. Both bean readers return
 * an empty bean rather than null when nothing has been saved.
 */
package com.lorravel.ecycles.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorravel.ecycles.bean.Login;
import com.lorravel.ecycles.bean.UserInfo;

/**
 * sp存储工具类
 */
public class PrefsUtils {


    public static final String USER_INFO = "USER_INFO";

    /**
     * Wipes every key in the named file, so passing USER_INFO drops both the saved login and the
     * saved profile.
     */
    public static void clearPrefs(Context context, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * manager should be the whole Login JSON document, since getLoginData parses it as Login and
     * returns only its data part.
     */
    public static void saveUserManager(Context context, String manager) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("userManager", manager);
        edit.commit();
    }

    /**
     * 个人资料
     */
    public static void saveUserInfo(Context context, String manager) {
        // manager should be the whole UserInfo JSON document, which getUserInfoData parses back as
        // UserInfo.
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("UserInfo", manager);
        edit.commit();
    }


    public static Login.DataBean getLoginData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, context.MODE_PRIVATE);
        String uMessage = sp.getString("userManager", "");
        // When nothing is saved, a fresh empty DataBean comes back, so callers can read its fields
        // without a null check on the bean.
        if (CommonUtils.isEmpty(uMessage)) {
            return new Login.DataBean();
        } else {
            return new Gson().fromJson(uMessage, Login.class).getData();
        }
    }

    public static UserInfo.DataBean getUserInfoData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_INFO, context.MODE_PRIVATE);
        String uMessage = sp.getString("UserInfo", "");
        if (CommonUtils.isEmpty(uMessage)) {
            return new UserInfo.DataBean();
        } else {
            return new Gson().fromJson(uMessage, UserInfo.class).getData();
        }
    }


    /**
     * 存储信息
     */
    public static void putString(Context context, String key, String value) {
        // The key also names the preferences file, so each key lives in its own file; getString
        // must be given the same key.
        SharedPreferences sp = context.getSharedPreferences(key, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * 获取信息
     */
    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(key, context.MODE_PRIVATE);
        // Returns the empty string when the key was never stored.
        return sp.getString(key, "");
    }
}
