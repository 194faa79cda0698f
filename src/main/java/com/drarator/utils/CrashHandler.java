/*
 * Process-wide crash logger used as a singleton: init installs it as the default
 * uncaught-exception handler and keeps the previous handler. Each uncaught exception is written to
 * crash_<millis>.log in the cache directory and then passed on.
 */
package com.drarator.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

/**
 * 全局异常处理: 把异常堆栈写入缓存目录的文件, 再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Skipping a second install keeps mDefaultHandler from pointing at this handler, which
        // would make it call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File file = new File(mContext.getCacheDir(), "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(file)) {
            ex.printStackTrace(writer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
