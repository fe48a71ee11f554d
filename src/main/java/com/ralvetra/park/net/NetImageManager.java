/*
 * Shows remote images in image views through the shared ImageLoader, with one ready-made set of
 * options.
 */
package com.ralvetra.park.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片显示(universal-image-loader, 在 MyApplication 中初始化)
 */
public class NetImageManager {

    /**
     * 加载中和失败时都不显示占位图
     */
    public static final DisplayImageOptions options_no_place_holder = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * The caller picks the options; options_no_place_holder caches in memory and on disk, applies
     * EXIF rotation and decodes to RGB_565, which uses two bytes per pixel.
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
