package org.apache.codec.repackaged.binary;

/**
 * Base of the streaming base-N codecs. A codec takes input through encode()/decode() in chunks;
 * a length of -1 marks the end of input. Output collects in an internal buffer until it is taken
 * with readResults().
 */
public abstract class BaseNCodec {

    /** Initial size of the output buffer. */
    protected static final int DEFAULT_BUFFER_SIZE = 8192;

    /** Output not yet read. */
    protected byte[] buffer;

    /** Where the next output byte goes. */
    protected int pos;

    /** Where the next read starts. */
    private int readPos;

    /** Set once the end of input has been handed in. */
    protected boolean eof;

    /** Makes room for at least size more output bytes. */
    protected void ensureBufferSize(int size) {
        if (buffer == null) {
            buffer = new byte[Math.max(size, DEFAULT_BUFFER_SIZE)];
            pos = 0;
            readPos = 0;
        } else if (buffer.length - pos < size) {
            byte[] b = new byte[Math.max(buffer.length * 2, pos + size)];
            System.arraycopy(buffer, 0, b, 0, pos);
            buffer = b;
        }
    }

    boolean hasData() {
        return buffer != null && pos > readPos;
    }

    int available() {
        return buffer != null ? pos - readPos : 0;
    }

    /**
     * Copies up to bAvail output bytes into b.
     *
     * @return the number of bytes copied, 0 when none is ready yet, or -1 at the end of output
     */
    int readResults(byte[] b, int bPos, int bAvail) {
        if (buffer != null) {
            int len = Math.min(available(), bAvail);
            System.arraycopy(buffer, readPos, b, bPos, len);
            readPos += len;
            if (readPos >= pos) {
                buffer = null;
            }
            return len;
        }
        return eof ? -1 : 0;
    }

    abstract void encode(byte[] in, int inPos, int inAvail);

    abstract void decode(byte[] in, int inPos, int inAvail);
}
