/*
 * Host adaptation, not app code: stands in for Fresco 1.5.0's native memory pool
 * (NativeMemoryChunk needs libimagepipeline.so, which a host JVM cannot load). This PoolFactory
 * keeps encoded images on the Java heap instead, so local images (res:///, file://, asset:///)
 * decode through BitmapFactory under Robolectric:
 *   Fresco.initialize(ctx, ImagePipelineConfig.newBuilder(ctx).setPoolFactory(new HeapPoolFactory()).build());
 */
package host.fresco;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.common.memory.PooledByteBufferOutputStream;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HeapPoolFactory extends PoolFactory {
    public HeapPoolFactory() { super(PoolConfig.newBuilder().build()); }

    @Override public PooledByteBufferFactory getPooledByteBufferFactory() { return FACTORY; }

    static final PooledByteBufferFactory FACTORY = new PooledByteBufferFactory() {
        @Override public PooledByteBuffer newByteBuffer(int size) { return new Buf(new byte[size], size); }
        @Override public PooledByteBuffer newByteBuffer(InputStream in) throws IOException { return copy(in); }
        @Override public PooledByteBuffer newByteBuffer(byte[] b) { return new Buf(b.clone(), b.length); }
        @Override public PooledByteBuffer newByteBuffer(InputStream in, int hint) throws IOException { return copy(in); }
        @Override public PooledByteBufferOutputStream newOutputStream() { return new Out(); }
        @Override public PooledByteBufferOutputStream newOutputStream(int hint) { return new Out(); }
        private PooledByteBuffer copy(InputStream in) throws IOException {
            Out o = new Out();
            byte[] b = new byte[16384];
            for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
            return o.toByteBuffer();
        }
    };

    static final class Out extends PooledByteBufferOutputStream {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        @Override public void write(int b) { bytes.write(b); }
        @Override public void write(byte[] b, int off, int len) { bytes.write(b, off, len); }
        @Override public PooledByteBuffer toByteBuffer() { return new Buf(bytes.toByteArray(), bytes.size()); }
        @Override public int size() { return bytes.size(); }
    }

    static final class Buf implements PooledByteBuffer {
        final byte[] data; final int size; boolean closed;
        Buf(byte[] data, int size) { this.data = data; this.size = size; }
        @Override public int size() { return size; }
        @Override public byte read(int off) { return data[off]; }
        @Override public void read(int off, byte[] b, int bo, int len) { System.arraycopy(data, off, b, bo, len); }
        /**
         * This throws because the bytes live in a Java array, whereas Fresco's native buffer
         * returns the address of its memory chunk.
         */
        @Override public long getNativePtr() { throw new UnsupportedOperationException("heap buffer"); }
        /**
         * Close here only sets the flag: nothing goes back to a pool, and read still returns data
         * afterwards, unlike Fresco's native buffers, which throw PooledByteBuffer.ClosedException
         * once closed.
         */
        @Override public void close() { closed = true; }
        @Override public boolean isClosed() { return closed; }
    }
}
