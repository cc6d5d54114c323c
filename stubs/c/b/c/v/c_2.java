// Stand-in for the HTTP library's byte array pool: reuses buffers up to a total size.
package c.b.c.v;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    private final List<byte[]> buffers = new ArrayList<>();
    private final int sizeLimit;
    private int currentSize;

    public c_2(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /** A buffer of at least len bytes, from the pool when one fits. */
    public synchronized byte[] a(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    /** Gives a buffer back; it is kept while the pool stays under its limit. */
    public synchronized void b(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffers.add(buf);
        currentSize += buf.length;
        while (currentSize > sizeLimit) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
