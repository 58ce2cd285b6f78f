// Stand-in for Volley's RequestQueue: add() runs the request on a worker thread with
// HttpURLConnection (no cache, no retry), parses the reply there with parseNetworkResponse, and
// delivers the result or the error on the main looper. A status outside 2xx is a VolleyError.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    /**
     * The connect and read timeouts are a fixed 10 s here, and a request is never retried. Volley
     * takes the timeout from each request's retry policy, which defaults to 2.5 s, and can send
     * the request again.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * This pool has no size limit, so each pending request can get its own thread. Volley runs its
     * network work on a fixed set of four dispatcher threads.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "volley-worker");
        thread.setDaemon(true);
        return thread;
    });

    public <T> Request<T> add(final Request<T> request) {
        // Work starts at once, and add() needs no start() here. There is no cache lookup, no
        // cancelling and no cancelAll by tag.
        WORKERS.execute(() -> perform(request));
        return request;
    }

    private static <T> void perform(final Request<T> request) {
        Response<T> response;
        try {
            NetworkResponse networkResponse = fetch(request);
            if (networkResponse.statusCode < 200 || networkResponse.statusCode > 299) {
                // Any reply outside 2xx becomes a plain VolleyError that holds only a message.
                // Volley gives a subclass such as ClientError or ServerError that carries the
                // NetworkResponse.
                response = Response.error(new VolleyError("HTTP " + networkResponse.statusCode + " for " + request.getUrl()));
            } else {
                response = request.parseNetworkResponse(networkResponse);
            }
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (Exception e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> result = response;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result.isSuccess()) {
                request.deliverResponse(result.result);
            } else {
                request.deliverError(result.error);
            }
        });
    }

    private static NetworkResponse fetch(Request<?> request) throws IOException, VolleyError {
        String url = request.getUrl();
        boolean post = request.getMethod() == Request.Method.POST;
        if (!post) {
            String query = request.getEncodedUrlParams();
            if (query != null && query.length() > 0) {
                url += (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestMethod(post ? "POST" : "GET");
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                byte[] body = request.getBody();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    responseHeaders.put(header.getKey(), header.getValue().get(header.getValue().size() - 1));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = stream.read(buffer)) != -1) {
                        data.write(buffer, 0, count);
                    }
                }
            }
            return new NetworkResponse(status, data.toByteArray(), responseHeaders);
        } finally {
            connection.disconnect();
        }
    }
}
