package com.lorravel.ecycles.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.c.b.h;
import com.b.a.c_2;
import com.b.a.g.d;
import com.lorravel.ecycles.R;

/**
 * 图片加载类
 */
public class ImageLoader {

    static Bitmap cachedBitmap = null;

    /**
     * 图片加载
     *
     * @param context   上下文对象
     * @param url       图片url
     * @param imageView 图片显示控件
     */
    public static void load(Context context, String url, ImageView imageView) {

        //占位图与加载失败图均为应用图标
        d options = new d()
                .a(R.mipmap.app_logo)
                .g()
                .b(h.a)
                .b(R.mipmap.app_logo);

        // The caller's context is used only to reach the application context; url and imageView go
        // straight through with the options built above.
        c_2.b(context.getApplicationContext()).a(url)
                .a(options)
                .a(imageView);
    }
}
