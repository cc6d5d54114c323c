package c.b.c.v;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import c.b.c.l;
import c.b.c.p;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StringRequestTest {

    private final List<String> delivered = new ArrayList<>();
    private final h_2 request = new h_2(0, "http://127.0.0.1/x", delivered::add, null);

    /** Parses body with the header pairs; checks soft and final expiry as ms from now (-1: not checked). */
    private p<String> parse(String body, long soft, long hard, String... headers) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < headers.length; i += 2) {
            map.put(headers[i], headers[i + 1]);
        }
        long before = System.currentTimeMillis();
        p<String> parsed = request.N(new l(200, body.getBytes(StandardCharsets.UTF_16), map, new ArrayList<>()));
        long after = System.currentTimeMillis();
        if (soft >= 0) {
            assertTrue(parsed.cacheEntry.f >= before + soft && parsed.cacheEntry.f <= after + soft);
            assertTrue(parsed.cacheEntry.e >= before + hard && parsed.cacheEntry.e <= after + hard);
        }
        return parsed;
    }

    @Test
    public void decodesWithContentTypeCharsetAndDelivers() {
        p<String> parsed = parse("Gr\u00fc\u00dfe", -1, -1, "Content-Type", "text/plain; charset=UTF-16");
        assertEquals("Gr\u00fc\u00dfe", parsed.result);
        request.c(parsed.result);
        assertEquals(List.of("Gr\u00fc\u00dfe"), delivered);
    }

    @Test
    public void cacheEntryFollowsCacheControlBeforeExpires() {
        String date = "Date", day = "Mon, 01 Jan 2024 00:00:00 GMT", expires = "Expires", later = "Mon, 01 Jan 2024 00:05:00 GMT";
        parse("a", 60000, 90000, "Cache-Control", "max-age=60, stale-while-revalidate=30");
        parse("a", 60000, 60000, "Cache-Control", "max-age=60, stale-while-revalidate=30, must-revalidate");
        parse("a", 10000, 10000, "Cache-Control", "max-age=10", date, day, expires, later);
        parse("a", 300000, 300000, date, day, expires, later);
        assertEquals(0, parse("a", -1, -1).cacheEntry.e);
        assertNull(parse("a", -1, -1, "Cache-Control", "max-age=60, no-cache").cacheEntry);
        assertNull(parse("a", -1, -1, "Cache-Control", "no-store", date, day, expires, later).cacheEntry);
    }

    @Test
    public void pooledStreamGrowsThroughPoolAndGivesBuffersBack() throws Exception {
        c_2 pool = new c_2(4096);
        byte[] first = new byte[256];
        pool.b(first);
        g_2 out = new g_2(pool, 0);
        byte[] data = new byte[300];
        Arrays.fill(data, 0, 200, (byte) 1);
        Arrays.fill(data, 200, 300, (byte) 2);
        out.write(data, 0, 200);
        out.write(data, 200, 100);
        assertSame(first, pool.a(1));
        assertArrayEquals(data, out.toByteArray());
        out.close();
        assertEquals(600, pool.a(500).length);
    }
}
