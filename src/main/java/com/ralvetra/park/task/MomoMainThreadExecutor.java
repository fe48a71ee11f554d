/*
 * Posts delayed tasks to the main thread and records them by tag so that all of a tag's tasks can
 * be cancelled at once. postDelayed wraps each task so that it removes itself from the registry
 * just before it runs. cancelAllRunnables takes the tag's list out and removes each wrapper from
 * the handler. Every registry access is synchronized on the shared map.
 */
package com.ralvetra.park.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在主线程执行 Runnable, 按 tag 记录尚未执行的任务, 可按 tag 一次取消(如页面销毁时).
 */
public class MomoMainThreadExecutor {

    private final static Handler handler = new Handler(Looper.getMainLooper());
    private final static Map<Object, List<Runnable>> runnables = new HashMap<Object, List<Runnable>>();

    public static void postDelayed(final Object tag, final Runnable runnable, long delayMillis) {
        // The wrapper, not the caller's runnable, is stored and posted, so removeCallbacks can
        // later find it.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                remove(tag, this);
                runnable.run();
            }
        };
        synchronized (runnables) {
            List<Runnable> list = runnables.get(tag);
            if (list == null) {
                list = new ArrayList<Runnable>();
                runnables.put(tag, list);
            }
            list.add(task);
        }
        handler.postDelayed(task, delayMillis);
    }

    public static void cancelAllRunnables(Object tag) {
        List<Runnable> list;
        synchronized (runnables) {
            list = runnables.remove(tag);
        }
        // Unknown tags, and tags whose tasks have all run, return here; a task that is already
        // running is not stopped.
        if (list == null) {
            return;
        }
        for (Runnable task : list) {
            handler.removeCallbacks(task);
        }
    }

    private static void remove(Object tag, Runnable task) {
        synchronized (runnables) {
            List<Runnable> list = runnables.get(tag);
            if (list == null) {
                return;
            }
            list.remove(task);
            if (list.isEmpty()) {
                runnables.remove(tag);
            }
        }
    }
}
