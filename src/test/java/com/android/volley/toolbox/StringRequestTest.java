/*
 * Tests StringRequest's charset decoding, its delivery and its cache-entry expiry rules. Also
 * tests the buffer reuse between PoolingByteArrayOutputStream and a ByteArrayPool.
 */
package com.android.volley.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StringRequestTest {

    private final List<String> delivered = new ArrayList<>();
    private final StringRequest request = new StringRequest(Request.Method.GET, "http://127.0.0.1/x", delivered::add, null);

    /** Parses body with the header pairs; checks soft and final expiry as ms from now (-1: not checked). */
    private Response<String> parse(String body, long soft, long hard, String... headers) {
        Map<String, String> map = new HashMap<>();
        // Headers come as name/value pairs; an odd count makes headers[i + 1] throw.
        for (int i = 0; i < headers.length; i += 2) {
            map.put(headers[i], headers[i + 1]);
        }
        long before = System.currentTimeMillis();
        // Bodies are UTF-16 bytes, so only decoding with the charset named in Content-Type gives
        // the text back.
        Response<String> parsed = request.parseNetworkResponse(new NetworkResponse(200, body.getBytes(StandardCharsets.UTF_16), map, new ArrayList<>()));
        long after = System.currentTimeMillis();
        if (soft >= 0) {
            // parseNetworkResponse reads the clock itself, so the expiry can only be checked to
            // lie between before and after plus the expected offset.
            assertTrue(parsed.cacheEntry.softTtl >= before + soft && parsed.cacheEntry.softTtl <= after + soft);
            assertTrue(parsed.cacheEntry.ttl >= before + hard && parsed.cacheEntry.ttl <= after + hard);
        }
        return parsed;
    }

    @Test
    public void decodesWithContentTypeCharsetAndDelivers() {
        Response<String> parsed = parse("Gr\u00fc\u00dfe", -1, -1, "Content-Type", "text/plain; charset=UTF-16");
        assertEquals("Gr\u00fc\u00dfe", parsed.result);
        request.deliverResponse(parsed.result);
        assertEquals(List.of("Gr\u00fc\u00dfe"), delivered);
    }

    @Test
    public void cacheEntryFollowsCacheControlBeforeExpires() {
        String date = "Date", day = "Mon, 01 Jan 2024 00:00:00 GMT", expires = "Expires", later = "Mon, 01 Jan 2024 00:05:00 GMT";
        parse("a", 60000, 90000, "Cache-Control", "max-age=60, stale-while-revalidate=30");
        parse("a", 60000, 60000, "Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate");
        // Cache-Control max-age=10 wins, even though Date and Expires alone would give 300000 ms.
        parse("a", 10000, 10000, "Cache-Control", "max-age=10", date, day, expires, later);
        parse("a", 300000, 300000, date, day, expires, later);
        // With no caching header the entry still exists, but its ttl is 0.
        assertEquals(0, parse("a", -1, -1).cacheEntry.ttl);
        // no-cache drops the entry even after a valid max-age token.
        assertNull(parse("a", -1, -1, "Cache-Control", "max-age=60, no-cache").cacheEntry);
        assertNull(parse("a", -1, -1, "Cache-Control", "no-store", date, day, expires, later).cacheEntry);
    }

    @Test
    public void pooledStreamGrowsThroughPoolAndGivesBuffersBack() throws Exception {
        ByteArrayPool pool = new ByteArrayPool(4096);
        byte[] first = new byte[256];
        pool.returnBuf(first);
        // Size 0 is raised to 256, so the stream takes back exactly the 256-byte buffer just
        // returned to the pool.
        PoolingByteArrayOutputStream out = new PoolingByteArrayOutputStream(pool, 0);
        byte[] data = new byte[300];
        Arrays.fill(data, 0, 200, (byte) 1);
        Arrays.fill(data, 200, 300, (byte) 2);
        out.write(data, 0, 200);
        // The first 200 bytes fit in 256. This write needs 300, so expand asks the pool for 600
        // bytes, copies 200 and returns first, which getBuf(1) then yields.
        out.write(data, 200, 100);
        assertSame(first, pool.getBuf(1));
        assertArrayEquals(data, out.toByteArray());
        out.close();
        // close hands the 600-byte buffer back, and it is the one the pool gives for a 500-byte
        // request.
        assertEquals(600, pool.getBuf(500).length);
    }
}
