/*
 * Sends requests to the backend over HttpURLConnection and reads the JSON envelope with Gson.
 * execute builds the URL, sends the form either as a query string or as a POST body, checks the
 * HTTP code, and reads status and data. toForm flattens a request object into URL-encoded fields.
 * Builder works out the path from the request's class and wraps execute in an Observable, so
 * nothing is sent until something subscribes.
 */
package com.ixrator.lib.base.app.http;

import com.dbs.ServerHost;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

/**
 * Requests to the app's backend. A request object is posted as form fields to the path named after
 * its class, /Api/&lt;its package&gt;/&lt;its name without "Req"&gt; (bookcity.BookRankReq goes to
 * /Api/bookcity/BookRank). The answer {"status":1,"data":...} becomes an {@link ApiResponse} whose
 * data has the response type.
 */
public final class ApiRequest {
    private static final String HOST = "http://api.shuduoduo.example";
    /**
     * One shared Gson both flattens requests and reads the data of answers.
     */
    private static final Gson GSON = new Gson();

    private ApiRequest() {
    }

    /** Sends one request and waits for its answer; HTTP errors throw. */
    public static <T> ApiResponse<T> execute(String path, boolean get, Object request, Type type) throws IOException {
        // A null request sends no fields.
        String form = request == null ? "" : toForm(request);
        // For GET the fields go after '?', and only when there are any. For POST they are written
        // to the body below instead.
        String url = ServerHost.resolve(HOST + path + (get && !form.isEmpty() ? "?" + form : ""));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and ten seconds to read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any code other than 200 throws, including the other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                ApiResponse<T> response = new ApiResponse<>();
                response.status = json.get("status").getAsInt();
                // data is read with the caller's type. status is not checked here, so each caller
                // decides what counts as success.
                response.data = GSON.fromJson(json.get("data"), type);
                return response;
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String toForm(Object request) throws IOException {
        StringBuilder form = new StringBuilder();
        // Gson leaves out null fields, so they send nothing. Nested objects and arrays are sent as
        // their JSON text.
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(request).getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            form.append(form.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(value.isJsonPrimitive() ? value.getAsString() : value.toString(), "UTF-8"));
        }
        return form.toString();
    }

    public static class Builder<T> {
        private Object request;
        private Class<?> responseType;

        public Builder<T> setRequest(Object request) {
            this.request = request;
            return this;
        }

        public Builder<T> setResponseType(Class<?> responseType) {
            this.responseType = responseType;
            return this;
        }

        /** The request, sent on the given scheduler when subscribed. */
        public Observable<ApiResponse<T>> subscribeOn(Scheduler scheduler) {
            // Copied at call time, so later setter calls don't change an Observable that has
            // already been made.
            final Object request = this.request;
            final Class<?> type = responseType;
            // The request must be set first. For example, UserSyncReq in package
            // com.ixrator.lib.base.app.user maps to /Api/user/UserSync.
            String packageName = request.getClass().getPackage().getName();
            String name = request.getClass().getSimpleName();
            final String path = "/Api/" + packageName.substring(packageName.lastIndexOf('.') + 1) + "/"
                    + (name.endsWith("Req") ? name.substring(0, name.length() - 3) : name);
            // This always sends a POST, and sends it again on each subscription.
            return Observable.fromCallable(() -> ApiRequest.<T>execute(path, false, request, type)).subscribeOn(scheduler);
        }
    }
}
