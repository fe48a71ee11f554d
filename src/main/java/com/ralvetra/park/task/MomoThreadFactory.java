/*
 * Thread factory for task executors. Each new thread is a MomoThread named from a counter shared
 * by every factory instance, and its name is logged. Type 0 gets maximum priority, type 1 gets
 * minimum priority, and any other type keeps the default.
 */
package com.ralvetra.park.task;

import com.ralvetra.park.common.DebugLog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class MomoThreadFactory implements ThreadFactory {

    /**
     * The counter is static, so names run #1, #2, and so on across all factories.
     */
    private final static AtomicInteger mCount = new AtomicInteger(1);
    private int type;

    public MomoThreadFactory(int type) {
        this.type = type;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        String name = "MomoAsyncTask #" + mCount.getAndIncrement();
        DebugLog.d("MomoThreadFactory -> newThread : " + name);
        Thread commonThread = new MomoThread(runnable, name);
        // type 0: high priority, type 1: low priority
        if (type == 0) {
            commonThread.setPriority(Thread.MAX_PRIORITY);
        }
        if (type == 1) {
            commonThread.setPriority(Thread.MIN_PRIORITY);
        }
        return commonThread;
    }
}
