/*
 * A Volley request that decodes its body to a String with the charset from the response headers.
 * It builds a cache entry from the Date, Cache-Control, Expires, Last-Modified and ETag headers.
 * deliverResponse passes the text to the listener, which it reads under lock.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {

	/**
	 * Guards reads of listener so deliverResponse sees one consistent reference. The callback
	 * itself runs outside the lock.
	 */
	public final Object lock = new Object();

	public Response.Listener<String> listener;

	public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset falls back to the platform default for decoding.
			parsed = new String(response.data);
		}

		// Build a cache entry from the response's caching headers.
		long now = System.currentTimeMillis();

		Map<String, String> headers = response.headers;
		long serverDate = 0;
		long lastModified = 0;
		long serverExpires = 0;
		long softExpire = 0;
		long finalExpire = 0;
		long maxAge = 0;
		long staleWhileRevalidate = 0;
		boolean useCacheHeaders = false;
		boolean mustRevalidate = false;
		String serverEtag = null;
		String headerValue;

		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
		}

		headerValue = headers.get("Cache-Control");
		if (headerValue != null) {
			useCacheHeaders = true;
			String[] tokens = headerValue.split(",", 0);
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i].trim();
				if (token.equals("no-cache") || token.equals("no-store")) {
					// no-cache or no-store returns at once with a null cache entry, so the
					// response is not cached and the remaining headers are not read.
					return Response.success(parsed, null);
				} else if (token.startsWith("max-age=")) {
					try {
						// 8 is the length of "max-age=", and 23 below is the length of
						// "stale-while-revalidate=". A value that does not parse leaves 0.
						maxAge = Long.parseLong(token.substring(8));
					} catch (Exception e) {
					}
				} else if (token.startsWith("stale-while-revalidate=")) {
					try {
						staleWhileRevalidate = Long.parseLong(token.substring(23));
					} catch (Exception e) {
					}
				} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
					mustRevalidate = true;
				}
			}
		}

		headerValue = headers.get("Expires");
		if (headerValue != null) {
			serverExpires = HttpHeaderParser.parseDateAsEpoch(headerValue);
		}

		headerValue = headers.get("Last-Modified");
		if (headerValue != null) {
			lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
		}

		serverEtag = headers.get("ETag");

		// Cache-Control takes precedence over an Expires header, even if both exist and Expires
		// is more restrictive.
		if (useCacheHeaders) {
			// With max-age=60 and stale-while-revalidate=30 at time T, softTtl is T + 60000 ms and
			// ttl is T + 90000 ms. must-revalidate makes ttl T + 60000 instead.
			softExpire = now + maxAge * 1000;
			// If must-revalidate, then client can't use a stale entry. Force immediate
			// revalidation.
			if (mustRevalidate) {
				finalExpire = softExpire;
			} else {
				finalExpire = softExpire + staleWhileRevalidate * 1000;
			}
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			// Without Cache-Control, the gap from Date to Expires is added to the local clock.
			// Headers one hour apart give both TTLs now + 3600000 ms, and with neither header both
			// stay 0.
			softExpire = now + (serverExpires - serverDate);
			finalExpire = softExpire;
		}

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.softTtl = softExpire;
		entry.ttl = finalExpire;
		entry.serverDate = serverDate;
		entry.lastModified = lastModified;
		entry.responseHeaders = headers;
		entry.allResponseHeaders = response.allHeaders;

		return Response.success(parsed, entry);
	}

	@Override
	public void deliverResponse(String response) {
		Response.Listener<String> listener;
		synchronized (lock) {
			listener = this.listener;
		}
		// A null listener means the response is dropped without notice.
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
