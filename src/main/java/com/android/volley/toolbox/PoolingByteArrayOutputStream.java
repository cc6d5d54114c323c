package com.android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** An OutputStream that takes its buffers from a byte array pool and returns them to it. */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
  /**
   * Pool that every buffer of this stream is taken from and given back to.
   */
  public final ByteArrayPool pool;

  /** Constructs a new stream using the given pool, with an initial buffer of at least 256 bytes. */
  public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
    this.pool = pool;
    // The 256-byte floor means small or zero sizes still get a usable first buffer.
    buf = pool.getBuf(Math.max(size, 256));
  }

  /** Ensures that there is capacity for adding len more bytes, expanding buf if needed. */
  public final void expand(int len) {
    // Grows to twice the needed size, e.g. count 300, len 100 and a 256-byte buffer request 800
    // bytes.
    if (count + len > buf.length) {
      // Allocate a new buffer and return the old one to the pool.
      byte[] newBuf = pool.getBuf((count + len) * 2);
      System.arraycopy(buf, 0, newBuf, 0, count);
      // The old buffer goes back only after its bytes are copied, since the pool may hand it out
      // again.
      pool.returnBuf(buf);
      buf = newBuf;
    }
  }

  @Override public void close() throws IOException {
    pool.returnBuf(buf);
    // Cleared so this stream no longer touches a buffer the pool now owns.
    buf = null;
    super.close();
  }

  @Override public void finalize() {
    pool.returnBuf(buf);
  }

  @Override public synchronized void write(byte[] buffer, int offset, int len) {
    expand(len);
    super.write(buffer, offset, len);
  }

  @Override public synchronized void write(int oneByte) {
    expand(1);
    super.write(oneByte);
  }
}
