// Stand-in for the Volley's request queue: GETs each request's URL with HttpURLConnection off
// the main thread and delivers the result or error, then the finished listeners, on the main looper.
// The system property server.base (e.g. http://127.0.0.1:8080) replaces scheme, host and port.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Volley's RequestQueue, which takes a Network and dispatches only after start(), this one
 * needs just a Cache, runs each request at once on an unbounded daemon pool and never retries.
 */
public class RequestQueue {

    private static final int TIMEOUT_MS = 10000;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "request-queue");
        thread.setDaemon(true);
        return thread;
    });

    /** The response cache. */
    private final Cache cache;

    private final ByteArrayPool bytePool = new ByteArrayPool(4096);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<RequestFinishedListener<?>> finishedListeners = new CopyOnWriteArrayList<>();

    public RequestQueue(Cache cache) {
        this.cache = cache;
    }

    public Cache getCache() {
        return cache;
    }

    /** Adds a request: it runs on a worker thread and delivers on the main looper. */
    public <T> Request<T> add(Request<T> request) {
        String target = rewrite(request.getUrl());
        WORKERS.execute(() -> {
            Response<T> response;
            try {
                response = fetch(request, target);
            } catch (RuntimeException ex) {
                response = Response.error(new VolleyError(ex)); // a bad URL or a parse failure
            }
            Response<T> result = response;
            mainHandler.post(() -> deliver(request, result));
        });
        return request;
    }

    /** Adds a listener told each time one of this queue's requests finishes. */
    public <T> void addRequestFinishedListener(RequestFinishedListener<T> listener) {
        finishedListeners.add(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> void deliver(Request<T> request, Response<T> response) {
        if (response.error == null) {
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
        for (RequestFinishedListener listener : finishedListeners) {
            listener.onRequestFinished(request);
        }
    }

    private <T> Response<T> fetch(Request<T> request, String target) {
        String key = request.getUrl();
        Cache.Entry cached = cache.get(key);
        // A cached entry is used only while its soft TTL holds. Past it, this stub does a plain
        // GET, without the conditional headers Volley adds from the etag and last-modified date,
        // and without Volley's delivery of the stale entry before the refresh.
        if (cached != null && cached.softTtl >= System.currentTimeMillis()) {
            return request.parseNetworkResponse(new NetworkResponse(200, cached.data, cached.responseHeaders, cached.allResponseHeaders));
        }
        NetworkResponse response;
        try {
            response = get(target);
        } catch (VolleyError error) {
            return Response.error(error);
        }
        if (response.statusCode < 200 || response.statusCode > 299) {
            // Every non-2xx status becomes a plain VolleyError, where Volley uses subclasses such
            // as ServerError, ClientError or AuthFailureError.
            return Response.error(new VolleyError(response));
        }
        Response<T> parsed = request.parseNetworkResponse(response);
        if (parsed.error == null && parsed.cacheEntry != null) {
            cache.put(key, parsed.cacheEntry);
        }
        return parsed;
    }

    private NetworkResponse get(String url) throws VolleyError {
        HttpURLConnection connection;
        int status;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            status = connection.getResponseCode();
        } catch (SocketTimeoutException | MalformedURLException ex) {
            throw new VolleyError(ex);
        } catch (IOException ex) {
            // No response at all: refused, unknown host, unreachable.
            throw new NoConnectionError(ex);
        }
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            List<Map.Entry<String, String>> allHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() == null) {
                    continue; // the status line
                }
                for (String value : field.getValue()) {
                    headers.put(field.getKey(), value);
                    allHeaders.add(new AbstractMap.SimpleEntry<>(field.getKey(), value));
                }
            }
            InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new NetworkResponse(status, readAll(body), headers, allHeaders);
        } catch (IOException ex) {
            throw new VolleyError(ex);
        } finally {
            connection.disconnect();
        }
    }

    private byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        PoolingByteArrayOutputStream out = new PoolingByteArrayOutputStream(bytePool, 1024);
        byte[] chunk = bytePool.getBuf(1024);
        try (InputStream input = in) {
            int count;
            while ((count = input.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
            return out.toByteArray();
        } finally {
            bytePool.returnBuf(chunk);
            out.close();
        }
    }

    /** Puts server.base's scheme, host and port in place of the URL's, keeping path and query. */
    private static String rewrite(String url) {
        String base = System.getProperty("server.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        try {
            URI uri = new URI(url);
            String path = uri.getRawPath() == null ? "" : uri.getRawPath();
            String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
            return base.replaceAll("/+$", "") + path + query;
        } catch (URISyntaxException ex) {
            return url; // fails as a malformed URL when fetched
        }
    }

    /** Listener told when a request has finished, after its result or error was delivered. */
    public interface RequestFinishedListener<T> {
        void onRequestFinished(Request<T> request);
    }
}
