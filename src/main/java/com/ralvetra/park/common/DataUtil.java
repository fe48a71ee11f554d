/*
 * Static helpers that each clear one cache: the image loader's memory and disk caches, the WebView
 * cache, and the app's internal and external cache directories. The directory helpers share
 * deleteChildren, which empties a directory depth first and keeps the directory itself.
 */
package com.ralvetra.park.common;

import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 清理缓存
 */
public class DataUtil {

    /**
     * 图片缓存(内存和磁盘)
     */
    public static void cleanImageCache(Context context) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * WebView缓存(整个应用共用一份)
     */
    public static void cleanWebViewCache(Context context) {
        // A temporary WebView is created only to call clearCache and is destroyed right after.
        // Passing true also removes the cached disk files.
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }

    /**
     * /data/data/包名/cache
     */
    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    /**
     * /sdcard/Android/data/包名/cache
     */
    public static void cleanExternalCache(Context context) {
        // The external directory is touched only while external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    // 删除目录下的所有内容, 保留目录本身
    private static void deleteChildren(File dir) {
        // A null directory, such as an external cache that is unavailable, or a plain file, is
        // left alone.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, so the method stops there.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A subdirectory is emptied first, because File.delete fails on a directory that still
            // has entries.
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            // The result of delete is ignored, so a file that cannot be removed is skipped
            // silently.
            file.delete();
        }
    }
}
