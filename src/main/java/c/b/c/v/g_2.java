package c.b.c.v;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** An OutputStream that takes its buffers from a byte array pool and returns them to it. */
public class g_2 extends ByteArrayOutputStream {
  /**
   * Pool that every buffer of this stream is taken from and given back to.
   */
  public final c_2 a;

  /** Constructs a new stream using the given pool, with an initial buffer of at least 256 bytes. */
  public g_2(c_2 pool, int size) {
    a = pool;
    // The 256-byte floor means small or zero sizes still get a usable first buffer.
    buf = pool.a(Math.max(size, 256));
  }

  /** Ensures that there is capacity for adding len more bytes, expanding buf if needed. */
  public final void a(int len) {
    // Grows to twice the needed size, e.g. count 300, len 100 and a 256-byte buffer request 800
    // bytes.
    if (count + len > buf.length) {
      // Allocate a new buffer and return the old one to the pool.
      byte[] newBuf = a.a((count + len) * 2);
      System.arraycopy(buf, 0, newBuf, 0, count);
      // The old buffer goes back only after its bytes are copied, since the pool may hand it out
      // again.
      a.b(buf);
      buf = newBuf;
    }
  }

  @Override public void close() throws IOException {
    a.b(buf);
    // Cleared so this stream no longer touches a buffer the pool now owns.
    buf = null;
    super.close();
  }

  @Override public void finalize() {
    a.b(buf);
  }

  @Override public synchronized void write(byte[] buffer, int offset, int len) {
    a(len);
    super.write(buffer, offset, len);
  }

  @Override public synchronized void write(int oneByte) {
    a(1);
    super.write(oneByte);
  }
}
