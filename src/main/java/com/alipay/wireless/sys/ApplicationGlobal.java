/*
 * Holds process-wide state in a lazily created singleton: the application context, the
 * configuration and a PhoneHelper. inite must run before the context-based getters are useful, and
 * its first call starts the local and network task queue threads.
 */
package com.alipay.wireless.sys;

import android.content.Context;

import com.alipay.wireless.task.TaskQueue;
import com.alipay.wireless.task.TaskQueueNet;

/**
 * app全局对象，封装了设备相关信息，全局操作等
 */
public class ApplicationGlobal {
    private Context       applicationContext;
    private PhoneHelper   phoneHelper;
    private ConfigHelper  config = new ConfigHelper();
    private static ApplicationGlobal instance;

    private boolean       isInite;

    public static synchronized ApplicationGlobal getInstance() {
        if (instance == null) {
            instance = new ApplicationGlobal();
        }
        return instance;
    }

    private ApplicationGlobal() {
        isInite = false;
    }

    /**
     * 初始化GLOBAL
     * 
     * @param context
     */
    public synchronized void inite(Context context) {
        // Keeps the application-level context, not the one passed in, so the singleton does not
        // hold on to a caller such as an activity.
        applicationContext = context.getApplicationContext();

        // Repeated inite calls start each queue thread only once.
        if (!isInite) {
            // 本地线程初始化
            new Thread(TaskQueue.getInstance()).start();

            new Thread(TaskQueueNet.getInstance()).start();
        }
        // Built after applicationContext is set, because PhoneHelper.init reads the context back
        // through getInstance; a new helper replaces the old one on every call.
        phoneHelper = new PhoneHelper();
        phoneHelper.init();
        isInite = true;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getApplicationPath() {
        return applicationContext.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取配置帮助类
     * 
     * @return
     */
    public final ConfigHelper getConfigHelper() {
        return config;
    }

    /**
     * 获取手机helper类
     * 
     * @return
     */
    public PhoneHelper getPhoneHelper() {
        return phoneHelper;
    }
}
