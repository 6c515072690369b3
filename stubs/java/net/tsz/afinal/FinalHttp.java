/** Stand-in for afinal's FinalHttp: real HTTP over HttpURLConnection on a worker thread, callbacks on the main thread. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

    private static final int TIMEOUT = 10 * 1000;
    private static final long LOADING_INTERVAL = 1000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "FinalHttp");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private int maxRetries = 5;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** How many times a request is sent again after an IOException. */
    public void configRequestExecutionRetryCount(int count) {
        maxRetries = count;
    }

    /** The params, if any, go in the query string; callBack may be null. */
    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        String query = params == null ? "" : params.getParamString();
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        send(url, null, callBack);
    }

    /** Sends the params as the POST body; callBack may be null. */
    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        send(url, params == null ? new AjaxParams() : params, callBack);
    }

    @SuppressWarnings("unchecked")
    private void send(final String url, final AjaxParams body, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        if (cb != null) {
            cb.onStart();
        }
        EXECUTOR.execute(() -> {
            for (int attempt = 0; ; attempt++) {
                try {
                    final String result = execute(url, body, cb);
                    if (cb != null) {
                        onMain(() -> cb.onSuccess(result));
                    }
                    return;
                } catch (StatusException e) {
                    fail(cb, e, e.status, "response status error code:" + e.status);
                    return;
                } catch (IOException e) {
                    // Every IOException is retried here. Afinal's retry handler does not retry
                    // some exceptions, such as UnknownHostException or a failed SSL handshake.
                    if (attempt >= maxRetries) {
                        fail(cb, e, 0, e.getMessage());
                        return;
                    }
                }
            }
        });
    }

    private String execute(String url, AjaxParams body, AjaxCallBack<Object> cb) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", body.getContentType());
                try (OutputStream out = conn.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            int status = conn.getResponseCode();
            // Any status other than 200 fails here, so 201 or 204 also go to onFailure. Afinal
            // fails only on a status of 300 or more.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new StatusException(status);
            }
            long length = conn.getContentLengthLong();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int reported = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                    long now = System.currentTimeMillis();
                    // Progress is reported to every non-null callback about once a second. Afinal
                    // calls onLoading only when the callback has progress turned on, and at the
                    // rate the callback sets.
                    if (cb != null && now - lastReport >= LOADING_INTERVAL) {
                        lastReport = now;
                        reported = data.size();
                        reportLoading(cb, length, reported);
                    }
                }
                if (cb != null && reported != data.size()) {
                    reportLoading(cb, length, data.size());
                }
            }
            return data.toString(charset(conn.getContentType()));
        } finally {
            conn.disconnect();
        }
    }

    private static String charset(String contentType) {
        int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        return at < 0 ? "UTF-8" : contentType.substring(at + 8).split(";")[0].trim();
    }

    private static void reportLoading(final AjaxCallBack<Object> cb, long length, final long current) {
        final long count = length < 0 ? current : length;
        onMain(() -> cb.onLoading(count, current));
    }

    private static void fail(final AjaxCallBack<Object> cb, final Throwable t, final int errorNo, final String msg) {
        if (cb != null) {
            onMain(() -> cb.onFailure(t, errorNo, msg));
        }
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A reply whose status is not 200; it is not retried. */
    private static class StatusException extends IOException {
        final int status;

        StatusException(int status) {
            super("response status error code:" + status);
            this.status = status;
        }
    }
}
