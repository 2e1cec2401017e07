/*
 * Downloads an update package from a URL into the app's private files directory while a
 * non-cancelable horizontal progress dialog is shown. start builds the dialog, fixes the target
 * path and hands a DownloadRunnable to the shared thread pool. The runnable streams the body to
 * disk and then calls reportDownloadResult, which posts a result message to the handler and clears
 * the context, dialog and handler. Because start returns early once the context is null, an
 * instance performs only one download.
 */
package com.syrerio.mobile.kids.fin.app.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.utils.ThreadUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdateDownloader {

    private static final String TAG = "UpdateDownloader";
    /**
     * Fixed name, and the stream opens with append false, so each download overwrites the previous
     * file.
     */
    private static final String UPDATE_FILE_NAME = "SyrerioApp.apk";
    
    private Context mContext = null;
    private String mUrl = null;
    private String mFilePath = null;
    private ProgressDialog mProgressDialog = null;
    private Handler mHandler = null;

    public UpdateDownloader(Context context, String url, Handler handler) {
        mContext = context;
        mUrl = url;
        mHandler = handler;
    }

    public void start() {
        // Without a context there is no dialog or files directory, and without a URL there is
        // nothing to fetch, so nothing happens and no message is sent.
        if (mContext == null || mUrl == null) {
            return;
        }
        
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setTitle(R.string.update_download_progress_title);
        mProgressDialog.setMessage(mContext.getResources().getString(R.string.update_download_progress_message));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();

        // The path must be set before the runnable starts, because the worker thread opens
        // mFilePath for writing.
        getSavePath();

        ThreadUtils.getPool().execute(new DownloadRunnable());
    }
    
    private void getSavePath() {
        // Fallback used only if getFilesDir throws.
        String path = "/tmp/";
        try {
            path = mContext.getFilesDir().toString() + "/";
        } catch (Exception e) {
            //do nothing
        }
        
        mFilePath = path + UPDATE_FILE_NAME;
        Log.i(TAG, "UpdateDownloader, save file to:" + mFilePath);
    }
    
    @NBSInstrumented
    class DownloadRunnable implements Runnable {
        
        public void run() {
            boolean bDownloadOk = false;
            
            try {
                URL url = new URL(mUrl);
                HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                http.setConnectTimeout(10000);
                http.connect();

                // The content length sizes the progress bar in bytes. A length of -1 skips writing
                // and is reported as a failure.
                int length = http.getContentLength();
                mProgressDialog.setMax(length);
                InputStream is = http.getInputStream();

                if (length != -1) {
                    int destPos = 0;
                    int readLen;
                    byte[] temp = new byte[512];
                    FileOutputStream fos = new FileOutputStream(mFilePath, false);
                    
                    // The loop ends when read returns -1. destPos is the running byte total, so a
                    // 2048-byte body ends at progress 2048 of max 2048.
                    while ((readLen = is.read(temp)) > 0) {
                        fos.write(temp, 0, readLen);
                        destPos += readLen;
                        mProgressDialog.setProgress(destPos);
                    }
                    
                    fos.flush();
                    fos.close();

                    // Set only after flush and close succeed. Any earlier exception leaves it
                    // false.
                    bDownloadOk = true;
                }

                is.close();
                http.disconnect();
            } catch (Exception e) {
                Log.e(TAG, "Download file error: " + e);
            }
            
            reportDownloadResult(bDownloadOk);
        }
    }
    
    private void reportDownloadResult(boolean bDownloadOk) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();

            if (bDownloadOk) {
                // what 11 carries the saved path in obj. what 12 carries nothing.
                msg.what = 11;
                msg.obj = mFilePath;
            } else {
                msg.what = 12;
            }

            mHandler.sendMessage(msg);
        }

        onRecycle();
    }

    private void onRecycle() {
        mContext = null;

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = null;
        mHandler = null;
    }
}
