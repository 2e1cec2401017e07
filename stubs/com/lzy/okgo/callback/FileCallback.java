// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers
// (HttpConnectionManager).
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Callback that saves the reply into a file and reports downloadProgress on the main thread.
 * A null folder means the external storage root; a null name means the last segment of the URL.
 */
public abstract class FileCallback extends AbsCallback<File> {
    /** Shortest time between two progress reports. */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final String mDestFileDir;
    private final String mDestFileName;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String folder = mDestFileDir;
        if (TextUtils.isEmpty(folder)) {
            // Unlike OkGo, which saves into a download folder under the storage root, this stub
            // saves into the root itself.
            folder = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        String name = mDestFileName;
        if (TextUtils.isEmpty(name)) {
            // OkGo takes the name from the reply's Content-Disposition header first; this stub
            // ignores that header.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create folder " + dir);
        }
        File file = new File(dir, name);

        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("Empty reply");
        }
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long lastTime = SystemClock.elapsedRealtime();
        long lastSize = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                progress.currentSize += count;
                long now = SystemClock.elapsedRealtime();
                if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                    progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                    lastTime = now;
                    lastSize = progress.currentSize;
                    postProgress(progress);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            response.close();
        }
        if (progress.totalSize < 0) {
            progress.totalSize = progress.currentSize;
        }
        postProgress(progress);
        return file;
    }

    /** Hands a copy of the progress to downloadProgress on the main thread. */
    private void postProgress(Progress progress) {
        final Progress copy = new Progress();
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        copy.speed = progress.speed;
        mMainHandler.post(() -> downloadProgress(copy));
    }
}
