/*
 * Keeps the application context in a static field when the process starts, so code without a
 * Context can still reach it.
 */
package com.mycompany.shouzuguanli;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口, 保存全局的 application context
 */
public class ContextApplication_shgsz_shouzuguanli extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return context;
    }
}
