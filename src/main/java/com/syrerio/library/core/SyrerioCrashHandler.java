/*
 * Handles uncaught exceptions for SyrerioBaseApp; its constructor makes it the process-wide
 * default handler. On a crash it shows a toast from a helper thread and gathers the app version
 * and Build fields into the info map. It writes them with the stack trace to a timestamped file
 * under the storage folder, waits three seconds, and then asks the application to stop and kill
 * the process. Failures while reporting are printed and do not stop the final kill.
 */
package com.syrerio.library.core;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类, 当程序发生Uncaught异常的时候，有该类来接管程序，记录发送错误报告。
 *
 */
public class SyrerioCrashHandler implements Thread.UncaughtExceptionHandler {

    private static String                TAG;
    private Context                      mContext;
    /**
     * Reused across calls: a key collected again overwrites the earlier value, and HashMap
     * iteration order sets the line order in the file.
     */
    private Map<String, String>          info = new HashMap<String, String>();
    private SyrerioBaseApp              mApp = null;

    //==========================
    // 外部接口

    protected SyrerioCrashHandler(Context appContext, SyrerioBaseApp app) {
        // Runs before mApp is assigned, so the handler is already the default when the constructor
        // returns.
        init(appContext); // 获取应用程序的Context
        mApp = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e("uncaughtException: " + ex.getMessage() + ", " + ex.getLocalizedMessage());

        try {
            new Thread() {
                @Override
                public void run() {
                    // The toast gets a new thread with its own Looper rather than relying on the
                    // crashing thread. Looper.loop does not return, so this thread lives until the
                    // process is killed.
                    Looper.prepare();
                    Toast.makeText(mContext, "程序出现异常, 即将关闭...", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();

            collectDeviceInfo(mContext);
            saveCrashInfo2File(ex);

            // The 3000 ms pause gives the toast time to appear before the process is killed.
            Thread.sleep(3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed outside the try, so the app is stopped even if reporting throws.
        killSyrerioApp();
    }

    //==========================
    // 内部函数

    /**
     * 初始化
     */
    private void init(Context appContext) {
        mContext = appContext; // 获取程序中的Context对象
        TAG = AppUtils.getAppName(appContext);
        // Replaces whatever default handler was set before; the earlier one is neither kept nor
        // called.
        Thread.setDefaultUncaughtExceptionHandler(this); // 将该类实例设置为默认的应用程序未捕获异常的处理器
    }

    /**
     * 取得当前设备和操作系统信息
     * @param context
     */
    public void collectDeviceInfo(Context context) {
        info.put("versionName", AppUtils.getVersionName(context));
        info.put("versionCode", String.valueOf(AppUtils.getVersionCode(context)));

        // 使用反射来收集设备信息，在Build类中包含各种设备信息
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                if (field != null) {
                    field.setAccessible(true);
                    String key = field.getName();
                    // For static fields Field.get ignores its argument, so the empty string only
                    // fills the parameter.
                    Object value = field.get("");
                    if (!TextUtils.isEmpty(key) && value != null) {
                        info.put(key, value.toString());
                        LogUtils.d(key + ":" + value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存错误信息到文件中
     *
     * @param ex
     */
    private void saveCrashInfo2File(Throwable ex) {
        // The file holds one key=value line per collected entry, followed by the stack trace text.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\r\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain until getCause returns null, printing each cause in turn.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        LogUtils.e("当前的信息为" + sb.toString());

        String root = StorageUtils.getAccessableStorageFolderFile(); // 获取SD卡根目录
        // When root is empty, no file is written and the report survives only in the log.
        if (!TextUtils.isEmpty(root)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String appName = AppUtils.getAppName(mContext);
            // The timestamp has one-second resolution. Two crashes in the same second map to the
            // same name, and the later write replaces the file because the stream does not append.
            String fileName = "/log_" + format.format(new Date(System.currentTimeMillis())) + ".txt";

            try {
                // 不存在则创建
                File dir = new File(root, appName + "/Crash/");
                // Reports go under root/appName/Crash/, with the directories created if they are
                // missing.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir.getAbsolutePath(), fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // 保存到SD卡
                LogUtils.d("save crash info to path:" + file.getAbsolutePath());
                FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
                fos.write(sb.toString().getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                LogUtils.e("saveCrashInfo2File error: " + e);
            }
        }
    }

    /**
     * 停止程序
     */
    protected void killSyrerioApp() {
        // Clearing mApp makes later calls do nothing, so stopCrashedApp runs at most once per
        // handler.
        if (mApp != null) {
            mApp.stopCrashedApp();
            mApp = null;
        }
    }

}
