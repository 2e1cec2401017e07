// Stand-in for the afinal library's HTTP client (net.tsz.afinal.FinalHttp), written from the
// project's caller (extension/afinal/AFinalRequest): a small working replacement over
// java.net.HttpURLConnection.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs GET requests on a background thread and reports to an AjaxCallBack on the main thread.
 */
public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int DEFAULT_TIMEOUT_MS = 10 * 1000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mTimeout = DEFAULT_TIMEOUT_MS;

    public FinalHttp() {
    }

    /**
     * Sets the connect and read timeout.
     *
     * @param timeout milliseconds
     */
    public void configTimeout(int timeout) {
        mTimeout = timeout;
    }

    /**
     * Fetches url in the background; the reply text goes to callBack.onSuccess.
     */
    public void get(final String url, final AjaxCallBack callBack) {
        final int timeout = mTimeout;
        mMainHandler.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod("GET");
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    final String message = conn.getResponseMessage();
                    final IOException e = new IOException("HTTP " + code + " " + message);
                    mMainHandler.post(() -> callBack.onFailure(e, code, message));
                    return;
                }
                final long total = conn.getContentLengthLong();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                try (InputStream in = conn.getInputStream()) {
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, count);
                        final long current = bytes.size();
                        mMainHandler.post(() -> callBack.onLoading(total, current));
                    }
                }
                final String text = new String(bytes.toByteArray(), charsetOf(conn.getContentType()));
                mMainHandler.post(() -> callBack.onSuccess(text));
            } catch (Exception e) {
                mMainHandler.post(() -> callBack.onFailure(e, 0, e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    /** The charset named in a Content-Type header, else UTF-8. */
    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
