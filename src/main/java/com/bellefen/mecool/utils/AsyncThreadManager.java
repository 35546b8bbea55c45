package com.bellefen.mecool.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for background work, made once at start.
 */
public class AsyncThreadManager {
    private static ExecutorService sExecutor;

    /**
     * synchronized plus the null check keep repeated calls to one pool.
     */
    public static synchronized void init() {
        if (sExecutor == null) {
            sExecutor = Executors.newCachedThreadPool();
        }
    }
}
