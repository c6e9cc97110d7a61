/*
 * Gives out one shared cached thread pool. It is created on the first getInstance call and the
 * same pool is returned afterwards. It adds threads on demand and reuses idle ones.
 */
package com.sybeto.charactercamera.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    private static ExecutorService instance = null;

    public static ExecutorService getInstance() {
        if (instance == null) {
            instance = Executors.newCachedThreadPool();
        }
        return instance;
    }
}
