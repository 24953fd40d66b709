/*
 * Wraps Glide so that every image load uses the app logo as both placeholder and error image,
 * skips the fade animation, and caches both source data and transformed images on disk.
 */
package com.lorravel.ecycles.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.app_logo)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.app_logo);

        // Using the application context ties the request to the app's lifecycle rather than an
        // activity's, so leaving a screen does not cancel it.
        Glide.with(context.getApplicationContext()).load(url)
                .apply(options)
                .into(imageView);
    }
}
