/*
 * Starts each task on its own new thread, not a pool, at the requested priority.
 */
package com.telbenex.launcher.theme.utils;

public class ThreadUtils {

    /**
     * 在指定Java优先级的后台线程上执行.
     */
    public static void run(int priority, Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setPriority(priority);
        thread.start();
    }
}
