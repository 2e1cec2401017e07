/*
 * Handles app-wide startup and shutdown. onCreate clears the finished flag, installs
 * SyrerioCrashHandler as the default uncaught-exception handler, registers a receiver for the
 * filter from getIntentFilter, and registers lifecycle callbacks that add each created activity to
 * activityList and remove it on destroy. It then initializes OkGo. Two paths lead to
 * stopAndKillApp: the quit broadcast sent by finishApp in the base activities, and stopCrashedApp
 * called by the crash handler. stopAndKillApp unregisters the receiver, finishes the tracked
 * activities, cancels OkGo requests and kills the process.
 */
package com.syrerio.library.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.lzy.okgo.OkGo;

import java.util.LinkedList;
import java.util.List;

/**
 * BaseApplication, Application基类
 *
 */
public class SyrerioBaseApp extends Application {

    private static final String TAG = "SyrerioBaseApp";
    /**
     * Created on the first activity creation; it is null before that and again after
     * stopAndKillApp clears it.
     */
    private List<Activity>      activityList = null;
    private static final String SYSTEM_PROPERTIES_SYRERIO_UUID = "persist.sys.syrerioUuid";

    //==========================
    // override/implement functions

    public void onCreate() {
        super.onCreate();
        // Reset on each process start, because stopAndKillApp sets it to true just before the
        // process ends.
        AppUtils.gIsAppFinished = false;

        // The handler's constructor makes itself the default handler; passing this lets it call
        // stopCrashedApp after it records a crash.
        new SyrerioCrashHandler(getApplicationContext(), this);
        registerBroadcastReceiver(true);
        // This is null below API level 15, in which case no activity is tracked and stopAndKillApp
        // has none to finish.
        Application.ActivityLifecycleCallbacks callbacks = getActivityLifecycleCallbacks();
        if (callbacks != null) {
            registerActivityLifecycleCallbacks(callbacks);
        }

        // OkGo must be initialized before any request is made; stopAndKillApp later cancels all
        // requests through the same singleton.
        initOkGo();
    }

    /**
     * 停止App
     */
    public void stopCrashedApp() {
        stopAndKillApp();
    }

    /**
     * 获取广播接收过滤的Intenter
     */
    protected IntentFilter getIntentFilter() {
        // Subclasses may override this to receive more actions; the receiver below logs the home
        // key and ends the app on the quit action.
        return new IntentFilter("com.syrerio.library.ACTION_APP_QUIT");
    }


    // //////////////////////////////////////////////////////////////////////////
    // 私有函数

    private void stopAndKillApp() {
        LogUtils.d("stopAndKillApp...");
        // Unregistered first, so no further quit broadcast reaches this method while it shuts
        // down.
        registerBroadcastReceiver(false);
        AppUtils.gIsAppFinished = true;

        // 停止未结束的Activity
        if (activityList != null) {
            // The lifecycle callbacks registered in onCreate keep the list.
            for (Activity app : activityList) { // 关闭所有的Activity
                if (app != null) {
                    // finish only asks each activity to close; the process is killed right after,
                    // without waiting for them.
                    app.finish();
                }
            }
            activityList.clear(); // 清空集合
            activityList = null;
        }

        // 关闭所有网络请求
        OkGo.getInstance().cancelAll();

        // 杀死应用程序
        int pid = android.os.Process.myPid();
        // System.exit(0) follows as a second way to end the process.
        android.os.Process.killProcess(pid);
        System.exit(0);
    }

    private void initOkGo() {
        OkGo.getInstance().init(this);
    }

    /**
     * 注册或注销广播接收
     */
    private void registerBroadcastReceiver(boolean isRegister) {
        if (isRegister) {
            // 注册
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later the receiver is registered as not exported, so
                // broadcasts from other apps are not delivered to it; the app's own quit broadcast
                // from finishApp still is.
                registerReceiver(m_Receiver, getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(m_Receiver, getIntentFilter());
            }
        } else {
            // 注销
            unregisterReceiver(m_Receiver);
        }
    }

    /**
     * 广播接收类
     */
    private BroadcastReceiver m_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) { // 捕获Home键事件
                LogUtils.d("onReceive: home key pressed!!!");
            } else if (action.equalsIgnoreCase("com.syrerio.library.ACTION_APP_QUIT")) { // 接收应用程序退出的广播
                LogUtils.i("onReceive: quit app intent action!!!");
                stopAndKillApp();
            }
        }
    };

    /**
     * One entry is added per onActivityCreated and one occurrence is removed per destroy, so the
     * list holds the live activities in the order they were created.
     */
    private void addActivityIntoList(Activity activity) {
        if (activityList == null) {
            activityList = new LinkedList<Activity>();
        }
        activityList.add(activity);
    }

    private void removeActivityFromList(Activity activity) {
        if (activityList != null && activity != null) {
            activityList.remove(activity);
        }
    }

    /**
     * Each callback forwards to a protected method of this class, so subclasses override those
     * methods rather than registering callbacks of their own; the created and destroyed callbacks
     * keep activityList up to date.
     */
    private Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        if (Build.VERSION.SDK_INT >= 15) {
            return new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStopped(Activity activity) {
                    SyrerioBaseApp.this.onActivityStopped(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    SyrerioBaseApp.this.onActivityStarted(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    SyrerioBaseApp.this.onActivitySaveInstanceState(activity, outState);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    SyrerioBaseApp.this.onActivityResumed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    SyrerioBaseApp.this.onActivityPaused(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    SyrerioBaseApp.this.onActivityDestroyed(activity);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    SyrerioBaseApp.this.onActivityCreated(activity, savedInstanceState);
                }
            };
        } else {
            return null;
        }
    }

    /**
     * A subclass that overrides this must call super, or the activity is never tracked and
     * stopAndKillApp will not finish it.
     */
    protected void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("onActivityCreated: activity=" + activity + ", savedInstanceState=" + savedInstanceState);
        addActivityIntoList(activity);
    }

    /**
     * A subclass that overrides this and skips super leaves destroyed activities in the list until
     * shutdown.
     */
    protected void onActivityDestroyed(Activity activity) {
        LogUtils.d("onActivityDestroyed: activity=" + activity);
        removeActivityFromList(activity);
    }

    protected void onActivityPaused(Activity activity) {
        LogUtils.d("onActivityPaused: activity=" + activity);
    }

    protected void onActivityResumed(Activity activity) {
        LogUtils.d("onActivityResumed: activity=" + activity);
    }

    protected void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.d("onActivitySaveInstanceState: activity=" + activity + ", outState=" + outState.toString());
    }

    protected void onActivityStarted(Activity activity) {
        LogUtils.d("onActivityStarted: activity=" + activity);
    }

    protected void onActivityStopped(Activity activity) {
        LogUtils.d("onActivityStopped: activity=" + activity);
    }
}
