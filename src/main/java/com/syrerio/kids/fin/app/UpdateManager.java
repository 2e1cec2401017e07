/*
 * Runs the in-app update flow from version check through download to install, and reports the
 * outcome to one OnUpdateListener. start fetches update info over HTTP, and checkVersion compares
 * it with the installed version name. When the fetched version is newer, a notify dialog opens;
 * its button 0 leads to startDownloadUpdates, which saves the package to getLocalPath while a
 * progress dialog shows progress. When the download responds, a confirm dialog opens; its button 0
 * leads to installUpdate, which hands the file to the system installer. All steps share mContext
 * and mAppUpdateInfo, and any decline or failure ends with a listener result instead.
 */
package com.syrerio.kids.fin.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.syrerio.kids.fin.dialog.UpdateConfirmDialog;
import com.syrerio.kids.fin.dialog.UpdateNotifyDialog;
import com.syrerio.kids.fin.dialog.UpdateProgressDialog;
import com.syrerio.kids.fin.xmlparser.bean.AppUpdateInfo;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.StorageUtils;
import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * target: control app update process.(check -> download -> install)
 * 
 */
public class UpdateManager {
    /**
     * Results passed to OnUpdateListener.onResult: FORCE_QUIT when a forced update is declined,
     * CONTINUE when no update happens, SUSPEND after the installer has been launched.
     */
    public static final int UPDATER_APP_FORCE_QUIT = 0;
    public static final int UPDATER_APP_CONTINUE = 1;
    public static final int UPDATER_APP_SUSPEND = 2;

    private static final String TAG = "UpdateManager";

    private static UpdateManager mInstance = null;

    /**
     * Context for dialogs, version lookups and the installer; replaced by each getInstance call
     * and cleared by recycle.
     */
    private Context mContext = null;
    private OnUpdateListener mOnUpdateListener = null;
    /**
     * Update info from the last non-null check; later steps read the forced flag and the
     * downloaded file path from it.
     */
    private AppUpdateInfo mAppUpdateInfo = null;
    private UpdateProgressDialog mProgressDialog = null;

    public interface OnUpdateListener {
        void onResult(int result);
    }

    private UpdateManager(Context context) {
        LogUtils.d("Updater: context=" + context);

        mContext = context;
    }

    /**
     * The first call creates the shared instance; later calls keep its listener and update info
     * but switch to the new context.
     */
    public static UpdateManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UpdateManager(context);
        } else {
            mInstance.updateContext(context);
        }

        return mInstance;
    }

    /**
     * After recycle the next getInstance builds a new instance, so the listener must be set again.
     */
    public static void recycle() {
        if (mInstance != null) {
            mInstance.destroyed();
            mInstance = null;
        }
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mOnUpdateListener = listener;
    }

    public void updateContext(Context context) {
        mContext = context;
    }

    /**
     * target : start check update process.
     */
    public void start() {
        // The response is handled asynchronously; a null response is passed on as null, so
        // checkVersion reports CONTINUE.
        String strUrl = SyrerioKidsUrls.getUpdateUrl();
        LogUtils.d("start: url=" + strUrl);

        HttpRequestParams requestParams = new HttpRequestParams(strUrl, null, AppUpdateInfo.class, 2, false);

        new HttpConnectionManager(mContext, requestParams, new HttpConnectionManager.OnResponseListener() {

            @Override
            public void onResponse(HttpResponseParams responseParams) {
                LogUtils.d("onResponse: responseParams=" + responseParams);

                AppUpdateInfo appUpdateInfo = null;

                if (responseParams != null) {
                    appUpdateInfo = (AppUpdateInfo) responseParams.getResponseData();
                }

                checkVersion(appUpdateInfo);
            }
        });
    }

    /**
     * Shared by the notify and progress dialogs: true starts a download, false reports FORCE_QUIT
     * if the stored update info is forced and CONTINUE otherwise.
     */
    public void onUpdateDialogDismiss(boolean blnUpdate) {
        if (blnUpdate) {
            startDownloadUpdates();
        } else {
            int state = UPDATER_APP_CONTINUE;

            if (mAppUpdateInfo != null) {
                if (mAppUpdateInfo.isUpdateForced()) {
                    state = UPDATER_APP_FORCE_QUIT;
                }
            }

            if (mOnUpdateListener != null) {
                mOnUpdateListener.onResult(state);
            }
        }
    }

    /**
     * Handles the confirm dialog: true installs the downloaded file, false makes the same
     * FORCE_QUIT or CONTINUE choice as onUpdateDialogDismiss.
     */
    public void onUpdateConfirmDialogDismiss(boolean blnUpdate) {
        if (blnUpdate) {
            installUpdate();
        } else {
            int state = UPDATER_APP_CONTINUE;

            if (mAppUpdateInfo != null) {
                if (mAppUpdateInfo.isUpdateForced()) {
                    state = UPDATER_APP_FORCE_QUIT;
                }
            }

            if (mOnUpdateListener != null) {
                mOnUpdateListener.onResult(state);
            }
        }
    }

    private void destroyed() {
        mContext = null;
    }

    /**
     * target: start download updates. 注意：下載進度回調接口的回調線程可能不是主線程。
     */

    private void startDownloadUpdates() {
        // Without update info or a download path, no download starts and the flow reports
        // CONTINUE.
        if (mAppUpdateInfo != null) {
            String localPath = getLocalPath();

            if (!TextUtils.isEmpty(localPath)) {
                mProgressDialog = new UpdateProgressDialog(mContext);
                // A click on the progress dialog goes through onUpdateDialogDismiss, so button 0
                // starts another download and any other button reports CONTINUE or FORCE_QUIT.
                mProgressDialog.setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {

                    @Override
                    public void onClick(int arg) {
                        onUpdateDialogDismiss(arg == 0);
                    }
                });

                // Downloads from the update info's path to localPath; the returned file is
                // recorded as the install path only when non-null, and the confirm dialog opens
                // either way.
                HttpRequestParams requestParams = new HttpRequestParams(mAppUpdateInfo.getPath(), null, null, 3, false);
                requestParams.setDownloadPath(localPath);
                new HttpConnectionManager(null, requestParams, new HttpConnectionManager.OnResponseListener() {

                    @Override
                    public void onResponse(HttpResponseParams responseParams) {
                        if (responseParams != null) {
                            File file = (File) responseParams.getResponseData();
                            if (file != null) {
                                mAppUpdateInfo.setAppDownloadPath(file.getAbsolutePath());
                            }
                        }

                        if (mProgressDialog != null) {
                            mProgressDialog.onDestroy();
                        }

                        showUpdateReadyDialog();
                    }
                }, new HttpConnectionManager.OnDownloadProgressListener() {

                    @Override
                    public void onProgress(Progress progress) {//注意：该回调的线程可能不是主线程
                        if (mProgressDialog != null) {
                            mProgressDialog.updateProgress(progress);
                        }
                    }

                });

            } else {
                LogUtils.e("get download path error!!!");

                if (mOnUpdateListener != null) {
                    mOnUpdateListener.onResult(UPDATER_APP_CONTINUE);
                }
            }

        } else {
            LogUtils.e("mAppUpdateInfo error!!!");

            if (mOnUpdateListener != null) {
                mOnUpdateListener.onResult(UPDATER_APP_CONTINUE);
            }
        }

    }

    /**
     * A null result keeps the previous mAppUpdateInfo and reports CONTINUE. With installed 1.3,
     * remote 1.5 and minimum 1.4, both comparisons are positive, so the update is offered and
     * marked forced; with minimum 1.2 it is offered but optional.
     */
    private void checkVersion(AppUpdateInfo appUpdateInfo) {
        boolean blnUpdate = false;

        if (appUpdateInfo != null) {
            mAppUpdateInfo = appUpdateInfo;
            String strVersion = AppUtils.getVersionName(mContext);

            // 控制web服务的版本号小于客户端当前版本号不更新

            if (compareVersion(appUpdateInfo.getVersion(), strVersion) > 0) {
                blnUpdate = true;
                mAppUpdateInfo.setUpdateState(true);

                // 檢查最小的更新版本
                String strMinVersion = appUpdateInfo.getMinVer();

                if (compareVersion(strMinVersion, strVersion) > 0) {
                    // 強制更新
                    mAppUpdateInfo.setForceUpdate(true);
                }
            }
        }

        if (blnUpdate) {
            showUpdateNotificationDialog(mAppUpdateInfo);
        } else {
            if (mOnUpdateListener != null) {
                mOnUpdateListener.onResult(UPDATER_APP_CONTINUE);
            }
        }
    }

    /**
     * Compares dot-separated parts left to right, padding the shorter version with "0" parts, and
     * returns the first non-zero part comparison; e.g. 1.2.10 vs 1.2.9 is positive because 10 > 9,
     * and 1.2 vs 1.2.0 gives 0. Parts that are not both integers fall back to case-insensitive
     * string order. Both arguments must be non-null.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String p1 = i < a.length ? a[i].trim() : "0";
            String p2 = i < b.length ? b[i].trim() : "0";
            int result;
            try {
                result = Integer.valueOf(p1).compareTo(Integer.valueOf(p2));
            } catch (NumberFormatException e) {
                result = p1.compareToIgnoreCase(p2);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /**
     * The dialog gets mAppUpdateInfo, which checkVersion has just set to the same object as the
     * argument; button 0 means accept.
     */
    private void showUpdateNotificationDialog(AppUpdateInfo appUpdateInfo) {
        UpdateNotifyDialog notifyDialog = new UpdateNotifyDialog(mContext, mAppUpdateInfo);
        notifyDialog.setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {

            @Override
            public void onClick(int arg) {
                onUpdateDialogDismiss(arg == 0);
            }
        });
    }

    /**
     * Button 0 on this dialog confirms the install.
     */
    private void showUpdateReadyDialog() {
        UpdateConfirmDialog confirmDialog = new UpdateConfirmDialog(mContext);
        confirmDialog.setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {

            @Override
            public void onClick(int arg) {
                onUpdateConfirmDialogDismiss(arg == 0);
            }
        });
    }

    /**
     * An empty download path reports CONTINUE without launching anything; otherwise the installer
     * intent is started and the listener gets SUSPEND.
     */
    private void installUpdate() {
        if (mAppUpdateInfo != null) {
            String path = mAppUpdateInfo.getAppDownloadPath();

            if (TextUtils.isEmpty(path)) {
                LogUtils.e("download file error!!!");

                if (mOnUpdateListener != null) {
                    mOnUpdateListener.onResult(UPDATER_APP_CONTINUE);
                }
                return;
            }

            File file = new File(path);
            // Makes the file readable by every user so another app can open it when it is shared
            // as a plain file URI.
            file.setReadable(true, false);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            LogUtils.d("update path:" + path);
            // From Android N a file URI cannot be shared with another app, so a FileProvider
            // content URI is used with read permission granted; the authority string must match a
            // provider the app declares.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = FileProvider.getUriForFile(mContext, "com.syrerio.mobile.kids.fin.app.provider", file);
                LogUtils.d("installUpdate, filename is " + fileUri);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            }else{
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            mContext.startActivity(intent);

            if (mOnUpdateListener != null) {
                mOnUpdateListener.onResult(UPDATER_APP_SUSPEND);
            }
        }
    }

    /**
     * target: obtain local path
     * 
     * @return path of the apk file to download to, or null if no storage is available
     */
    private String getLocalPath() {
        // Builds root/appName/temp/appName.apk, e.g. root /sdcard and name Demo give
        // /sdcard/Demo/temp/Demo.apk, creating the folder if needed.
        String strPath = null;

        String strRoot = StorageUtils.getAccessableStorageFolderFile();
        String strAppName = AppUtils.getAppName(mContext);

        if (!TextUtils.isEmpty(strRoot) && !TextUtils.isEmpty(strAppName)) {
            String strFolder = strRoot + "/" + strAppName + "/temp/";

            LogUtils.d("getLocalPath: strFolder=" + strFolder);

            File folder = new File(strFolder);

            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(strFolder, strAppName + ".apk");

            strPath = file.getAbsolutePath();
            
            // Any earlier copy is removed so the download writes a fresh file at the same path.
            if (file.exists()) {
            	file.delete();
            }

            LogUtils.d("getLocalPath: strPath=" + strPath);
        }

        return strPath;
    }

    private void showProgressDialog() {
    }

}
