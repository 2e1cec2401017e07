/*
 * Runs app startup behind a splash screen: fills global device and session fields, sizes the
 * splash image and loading animation to the screen, then drives a chain of asynchronous requests
 * before handing off to the next screen. With network present it first requests update info
 * (message 10). A newer version leads through a download prompt, a download that reports back as
 * message 11, and an install prompt. No update, a parse error or a declined optional update falls
 * through to the interface request (message 3), whose reply sets the global API, platform and
 * statistics URLs and starts the next screen. Every result arrives on mHandler, and mAppUpdateInfo
 * carries update state between the dialog steps.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.kids.fin.app.UpdateManager;
import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.SyrerioInterfaceUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.SyrerioPermissions;
import com.syrerio.mobile.kids.fin.app.bean.list.SyrerioInterface;
import com.syrerio.mobile.kids.fin.app.bean.xml.AppUpdateInfo;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.net.UpdateDownloader;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.NBSAppAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SplashActivity extends SyrerioBaseActivity {
    private static final String TAG = "SplashActivity";

    /**
     * Set when update info parses and read by the dialog handlers, the download-finished message
     * and installUpdate; each of these checks it for null first.
     */
    private AppUpdateInfo mAppUpdateInfo = null;

    /**
     * Reference size of the splash artwork, which computeImageRect scales to the screen.
     */
    private static final int DEFAULT_SPLASH_IMAGE_WIDTH = 720; // splash图片默认的参考宽高
    private static final int DEFAULT_SPLASH_IMAGE_HEIGHT = 1280;
    /**
     * Reference size of the loading icon, scaled in initSplashImage by the same ratio for both
     * sides.
     */
    private static final int DEFAULT_LOADING_WIDTH = 98; // splashloading图片默认的参考宽高(px)
    private static final int DEFAULT_LOADING_HEIGHT = 99;

    private ImageView mLoadingImg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this.getApplicationContext());
        setContentView(R.layout.activity_splash);

        // initApp comes first because the cookie it builds and initSplashImage both read the
        // Globals screen size only after the Utils calls made in initApp.
        initApp();

        initSplashImage();

        // Without network the update check and interface request are skipped entirely, and message
        // 1 brings up the network error dialog through mHandler.
        if (Utils.isNetworkAvailable(this)) {
            checkAppUpdate();
        } else { // network not available
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session timing is paired: each onResume report here is matched by the onPause
        // report below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the update info held for the dialog chain.
        mAppUpdateInfo = null;
    }

    @Override
    public void onBackPressed() {
        // Back press does not close the splash directly; it goes through showBackConfirmDialog
        // instead of the default finish.
        showBackConfirmDialog();
    }

    /**
     * 设置splash图片大小，与屏幕尺寸匹配
     */
    private void initSplashImage() {
        ImageView imgView = (ImageView) findViewById(R.id.splash_image_id);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();

        // 图片按照屏幕宽高/原图宽高的最大值拉伸
        Rect rect = computeImageRect(DEFAULT_SPLASH_IMAGE_WIDTH, DEFAULT_SPLASH_IMAGE_HEIGHT);
        // Fill-screen scaling, e.g. a 1080x2340 screen gives scale max(1.5, 1.828125) = 1.828125,
        // so the image becomes 1316x2340 and overflows the width rather than leaving bars.
        params.width = rect.width();
        params.height = rect.height();
        imgView.setLayoutParams(params);

        // Loading
        mLoadingImg = (ImageView) findViewById(R.id.iv_splash_loading_id);
        RelativeLayout.LayoutParams paramsl = (RelativeLayout.LayoutParams) mLoadingImg.getLayoutParams();
        // Both sides use the same Globals.WIDTH over gResOriHeight ratio, so the icon keeps its
        // 98x99 proportions while following the screen width.
        paramsl.width = (int) (Globals.WIDTH * DEFAULT_LOADING_WIDTH / Globals.gResOriHeight);
        paramsl.height = (int) (Globals.WIDTH * DEFAULT_LOADING_HEIGHT / Globals.gResOriHeight);
        // Bottom margin is half of the difference between a HEIGHT-scaled offset and the icon
        // height; if the icon is taller than that offset the margin goes negative.
        paramsl.bottomMargin = (int) ((Globals.HEIGHT * 1250 / Globals.gResOriLandWidth - paramsl.height) / 2.0f);
        mLoadingImg.setLayoutParams(paramsl);

        // The layout must give this view an AnimationDrawable, or the cast throws; once started,
        // the frames keep cycling.
        AnimationDrawable ad = (AnimationDrawable) mLoadingImg.getDrawable(); // Loading ani
        ad.start();
    }

    /**
     * 初始化App
     */
    private void initApp() {
        Utils.getUserInfo(getApplicationContext());
        Utils.getScreenResolution(this);
        Utils.getScreenDensity(this);
        Utils.getVersion(this);

        Utils.getAppOpenTime();
        Globals.Mac = Utils.getMacAddress(this);
        Globals.gIpAddress = Utils.getLocalIpAddress();
        // Query-string fragment with a leading & so it can follow existing parameters; only the
        // device model is URI-encoded, so a model "My Phone" appears as My%20Phone while the other
        // values go in as they are.
        Globals.COOKIE = "&ck_version=" 
                       + Globals.Version
                       + "&ck_width=" 
                       + Globals.WIDTH 
                       + "&ck_height=" 
                       + Globals.HEIGHT
                       + "&ck_platform=3"
                       + "&ck_sysVer="
                       + android.os.Build.VERSION.RELEASE
                       + "&ck_ua="
                       + Uri.encode(android.os.Build.MODEL)
                       + "&version="
                       + Globals.Version 
                       + "&site=" 
                       + Globals.Site 
                       + "&entranceID=" 
                       + Globals.PPID 
                       + "&ck_did=" + Globals.Mac
                       + "&ip=" + Globals.gIpAddress;
        Rect visibleRect = new Rect();
        // The visible display frame is measured only for the log line below.
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        Log.i(TAG, "PID: " + android.os.Process.myPid() + 
                     ", SDK_INT: " + android.os.Build.VERSION.SDK_INT +
                     ", App Version: " + Globals.Version +  
                     ", EntranceId: " + Globals.PPID +
                     ", MAC: " + Globals.Mac +  
                     ", IP: " + Globals.gIpAddress +  
                     ", Screen (" + Globals.WIDTH + "x" + Globals.HEIGHT + ", " + Globals.gDensity + ")" + 
                     ", visibleRect(" + visibleRect.left + ", " + visibleRect.top + ", " +
                       visibleRect.right + ", " + visibleRect.bottom + ")");
    }

    /**
     * 计算图片大小
     */
    private Rect computeImageRect(int iw, int ih) {
        // Starts as the reference size, which is returned unchanged when the screen size is zero
        // or negative.
        Rect rect = new Rect(0, 0, iw, ih);
        if (Globals.WIDTH > 0 && Globals.HEIGHT > 0) {
            // Taking the larger ratio makes the image cover both dimensions; on a screen with
            // 720x1280 proportions both ratios match and the image fits exactly.
            float scale = Math.max(Globals.WIDTH/(iw*1.0f), Globals.HEIGHT/(ih*1.0f)); // 充满屏幕显示
            rect.right = (int) (iw * scale);
            rect.bottom = (int) (ih * scale);

            Log.d(TAG, "computeImageRect:" + rect.toString());
        }

        return rect;
    }

    /**
     * 检查版本更新
     */
    private void checkAppUpdate() {
        // The result comes back on mHandler as message 10, with arg1 0 on success and the parsed
        // AppUpdateInfo in obj.
        new AFinalRequest(SyrerioKidsUrls.getUpdateUrl(), AppUpdateInfo.class, mHandler, 10);
    }

    /**
     * 更新XML文件解析结束处理
     */
    private void onParseUpdateXmlOver(AppUpdateInfo info) {
        if (null != info) {
            Log.i(TAG, "onParseUpdateXmlOver, update info:" + info.toString());
            mAppUpdateInfo = info;

            // An update is offered only when the server version compares greater than
            // Globals.Version; forcing also requires minVer to be greater, so a client at or above
            // minVer may decline.
            if (UpdateManager.compareVersion(info.getVersion(), Globals.Version) > 0) {
                mAppUpdateInfo.setUpdateState(true);
                if (UpdateManager.compareVersion(info.getMinVer(), Globals.Version) > 0) {
                    mAppUpdateInfo.setForceUpdate(true);
                }
                showDownloadUpdateDialog(info.getInfo());
            }
        }
        
        // With no info, or info reporting no update needed, startup goes straight to the interface
        // request; otherwise the dialog answer decides the next step.
        if (null == info || !info.needUpdate()) {
            getSyrerioInterface();
        }
    }

    /**
     * GetSyrerioInterface
     */
    private void getSyrerioInterface() {
        if (Utils.isNetworkAvailable(this)) {
            // The reply arrives on mHandler as message 3.
            new AFinalRequest(SyrerioKidsUrls.getSyrerioInterfaceUrl(), SyrerioInterface.class, mHandler, 3);
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 发现新版本升级提示
     */
    private void showDownloadUpdateDialog(String strMessage) {
        // Release notes go into a bold TextView set as the dialog's custom view, below the fixed
        // message string.
        TextView view = new TextView(this);
        view.setVerticalScrollBarEnabled(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(strMessage);
        view.setTypeface(Typeface.DEFAULT_BOLD);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must press one of the two buttons and the startup chain
        // cannot stall on a dismissed dialog.
        builder.setTitle(R.string.download_update_dialog_title)
                .setMessage(getResources().getString(R.string.download_update_dialog_message))
                .setView(view)
                .setPositiveButton(R.string.download_update_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onUpdateDialogDismiss(true);
                    }
                })
                .setNegativeButton(R.string.download_update_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onUpdateDialogDismiss(false);
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * 安装更新确认提示
     */
    private void showUpdateConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Shown once the download reports back; again only a button press closes it.
        builder.setTitle(R.string.update_confirm_dialog_title)
                .setPositiveButton(R.string.update_confirm_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onUpdateConfirmDialogDismiss(true);
                    }
                }).setNegativeButton(R.string.update_confirm_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onUpdateConfirmDialogDismiss(false);
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * 处理更新提示框
     */
    private void onUpdateDialogDismiss(boolean positive) {
        if (positive) {
            if (null != mAppUpdateInfo) {
                // The downloader reports the saved file path back to mHandler as message 11.
                new UpdateDownloader(this, mAppUpdateInfo.getPath(), mHandler).start();
            }
        } else {
            // Declining a forced update ends the app, while declining an optional one resumes
            // startup with the interface request.
            if (null != mAppUpdateInfo && mAppUpdateInfo.isUpdateForced()) {
                finishSyrerioApp();
            } else {
                getSyrerioInterface();
            }
        }
    }
    
    /**
     * 更新确认框处理
     */
    private void onUpdateConfirmDialogDismiss(boolean positive) {
        // Accepting installs; declining follows the same forced or optional split as the download
        // prompt.
        if (positive) {
            installUpdate();
        } else {
            if (null != mAppUpdateInfo && mAppUpdateInfo.isUpdateForced()) {
                finishSyrerioApp();
            } else {
                getSyrerioInterface();
            }
        }
    }
    
    /**
     * 安装升级版本
     */
    private void installUpdate() {
        if (null != mAppUpdateInfo) {
            String strAppPath = mAppUpdateInfo.getAppDownloadPath();
            File file = new File(strAppPath);
            // Makes the file readable by everyone so the system installer can open it, and
            // writable by the owner only: write is cleared for all users, then granted back to the
            // owner.
            file.setReadable(true, false);
            file.setWritable(false, false);
            file.setWritable(true, true);
            
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Log.d(TAG, "installUpdate, filename is " + strAppPath);
            // A file URI with the APK MIME type hands the package to the system installer, and the
            // app closes right after starting it.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
            finishSyrerioApp();
        }
    }

    /**
     * 线程通信消息处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving after finish has begun are dropped, so no dialog or navigation
            // starts on a closing activity.
            if (!isFinishing()) {
                switch (msg.what) {
                case 1: // network unavailable
                    showNetworkErrorDialog();
                    break;
                case 10: // update xml parsed
                    // arg1 0 marks a successful parse; any other value skips the update check and
                    // continues startup.
                    if (msg.arg1 == 0) { // Info
                        AppUpdateInfo info = (AppUpdateInfo) msg.obj;
                        onParseUpdateXmlOver(info); // 升级
                    } else {
                        Log.w(TAG, "parse update xml error, update ignored.");
                        getSyrerioInterface();
                    }
                    break;
                case 3: // interface list received
                    if (msg.arg1 == 0) {
                        SyrerioInterface item = (SyrerioInterface) msg.obj;
                        onAppInterface(item);
                    } else {
                        // A failed interface request shows the network error dialog; no retry
                        // happens here.
                        showNetworkErrorDialog();
                    }
                    break;
                case 11: // update downloaded
                    // obj carries the downloaded file path; the confirm dialog appears only while
                    // update info is still held.
                    String strUpdateFilePath = msg.obj.toString();
                    if (strUpdateFilePath != null && mAppUpdateInfo != null) {
                        mAppUpdateInfo.setAppDownloadPath(strUpdateFilePath);
                        showUpdateConfirmDialog();
                    }
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Applies the server interface config to Globals and leaves the splash; if the reply or its
     * interface list is null nothing further happens and the splash stays on screen.
     */
    private void onAppInterface(SyrerioInterface interfaceUrl) {
        SyrerioInterface item = interfaceUrl;
        SyrerioInterfaceUrls list;
        SyrerioPermissions valves;

        if (item != null) {
            list = item.getInterFaceList();
            valves = item.getPrivilegeValves();

            if (valves != null) {
                // The parental-control flag changes only when the permissions block is present;
                // otherwise the previous global value stays.
                Globals.gParentControlIsNotFree = valves.getParentalcontrol();
            }
            if (list != null) {
                list.getApi();
                list.getPlatform();
                Globals.SyreRioApiUrl = getGlobalsUrl(list.getApi());
                Globals.LeKanplatformUrl = getGlobalsUrl(list.getPlatform());
                // The statistics URL is copied as given, with no scheme added, before the suffix
                // below is appended.
                Globals.URL_ANY = list.getStatistics();
                if ("2".equals("1")) {
                    Globals.URL_ANY += "/";
                } else if ("2".equals("2")) {
                    Globals.URL_ANY += ":9090/";
                }
                Intent intent = new Intent();
                // With the guidance flag unset the user guide opens; otherwise startup goes
                // straight to the kids center.
                if (!Globals.gAppGuidance) {
                    intent.setClass(this, UserGuideActivity.class);
                } else {
                    intent.setClass(this, KidsCenterActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                StatUtils.statistics(11, 0, false);
                // The splash is finished, so back navigation from the next screen does not return
                // here.
                finish();
            }
        }
    }
    
    private String getGlobalsUrl(String url) {
        String strUrl = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                strUrl = url;
            } else {
                strUrl = "http://" + url;
            }
        }
        return strUrl;
    }
}
