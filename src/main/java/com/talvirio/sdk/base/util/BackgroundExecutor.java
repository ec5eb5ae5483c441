package com.talvirio.sdk.base.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's one background thread for disk and network work. */
public class BackgroundExecutor {
    private static BackgroundExecutor instance;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
