package com.ralvetra.park.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 网络/本地图片显示(universal-image-loader, 在 MyApplication 中初始化)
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
     * @param url http(s)地址, 或本地文件路径(如 /sdcard/xxx.jpg)
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(toUri(url), imageView, options);
    }

    // 本地文件路径转为 file:// 地址, ImageLoader 只认带 scheme 的地址
    private static String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return ImageDownloader.Scheme.FILE.wrap(url);
        }
        return url;
    }
}
