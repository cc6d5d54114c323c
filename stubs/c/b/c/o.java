// Stand-in for the HTTP library's request queue: GETs each request's URL with HttpURLConnection off
// the main thread and delivers the result or error, then the finished listeners, on the main looper.
// The system property server.base (e.g. http://127.0.0.1:8080) replaces scheme, host and port.
package c.b.c;

import android.os.Handler;
import android.os.Looper;

import c.b.c.v.c_2;
import c.b.c.v.g_2;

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

public class o {

    private static final int TIMEOUT_MS = 10000;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "request-queue");
        thread.setDaemon(true);
        return thread;
    });

    /** The response cache. */
    public final c.b.c.b_2 e;

    private final c_2 bytePool = new c_2(4096);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<a_2<?>> finishedListeners = new CopyOnWriteArrayList<>();

    public o(c.b.c.b_2 cache) {
        e = cache;
    }

    /** Adds a request: it runs on a worker thread and delivers on the main looper. */
    public <T> n<T> a(n<T> request) {
        String target = rewrite(request.getUrl());
        WORKERS.execute(() -> {
            p<T> response;
            try {
                response = fetch(request, target);
            } catch (RuntimeException ex) {
                response = new p<>(new t(ex)); // a bad URL or a parse failure
            }
            p<T> result = response;
            mainHandler.post(() -> deliver(request, result));
        });
        return request;
    }

    /** Adds a listener told each time one of this queue's requests finishes. */
    public <T> void b(a_2<T> listener) {
        finishedListeners.add(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> void deliver(n<T> request, p<T> response) {
        if (response.error == null) {
            request.c(response.result);
        } else {
            request.deliverError(response.error);
        }
        for (a_2 listener : finishedListeners) {
            listener.a(request);
        }
    }

    private <T> p<T> fetch(n<T> request, String target) {
        String key = request.getUrl();
        c.b.c.b_2.a_2 cached = e.get(key);
        if (cached != null && cached.f >= System.currentTimeMillis()) {
            return request.N(new l(200, cached.a, cached.g, cached.h));
        }
        l response;
        try {
            response = get(target);
        } catch (t error) {
            return new p<>(error);
        }
        if (response.statusCode < 200 || response.statusCode > 299) {
            return new p<>(new t(response));
        }
        p<T> parsed = request.N(response);
        if (parsed.error == null && parsed.cacheEntry != null) {
            e.put(key, parsed.cacheEntry);
        }
        return parsed;
    }

    private l get(String url) throws t {
        HttpURLConnection connection;
        int status;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            status = connection.getResponseCode();
        } catch (SocketTimeoutException | MalformedURLException ex) {
            throw new t(ex);
        } catch (IOException ex) {
            // No response at all: refused, unknown host, unreachable.
            throw new m(ex);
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
            return new l(status, readAll(body), headers, allHeaders);
        } catch (IOException ex) {
            throw new t(ex);
        } finally {
            connection.disconnect();
        }
    }

    private byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        g_2 out = new g_2(bytePool, 1024);
        byte[] chunk = bytePool.a(1024);
        try (InputStream input = in) {
            int count;
            while ((count = input.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
            return out.toByteArray();
        } finally {
            bytePool.b(chunk);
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
    public interface a_2<T> {
        void a(n<T> request);
    }
}
