package com.android.sdk.ad.base.http;

import android.content.Context;

import com.dbs.ServerHost;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 广告SDK的HTTP请求: 在后台线程发送请求, 结果在该线程回调.
 */
public class HttpClient {

    /**
     * 请求体类型: JSON
     */
    public static final int TYPE_JSON = 1;

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(int code, String msg);
    }

    /**
     * POST请求, 响应码200时回调onSuccess(响应内容), 否则回调onFailure(响应码或-1, 原因).
     */
    public static void post(Context context, final String url, final int type, final String body,
                            final HttpCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(ServerHost.resolve(url)).openConnection();
                    connection.setConnectTimeout(CONNECT_TIMEOUT);
                    connection.setReadTimeout(READ_TIMEOUT);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    if (type == TYPE_JSON) {
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFailure(code, connection.getResponseMessage());
                        return;
                    }
                    callback.onSuccess(read(connection.getInputStream()));
                } catch (Exception e) {
                    callback.onFailure(-1, String.valueOf(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "ad-http");
        thread.setDaemon(true);
        thread.start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
