package org.apache.codec.repackaged.binary;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Runs written bytes through the codec and forwards any ready output to the wrapped stream.
 */
public class BaseNCodecOutputStream extends FilterOutputStream{
	private final boolean encode;
	private final BaseNCodec codec;
	private final byte[] singleByte = new byte[1];
	
	public BaseNCodecOutputStream(OutputStream out,BaseNCodec basedCodec,boolean doEncode){
		super(out);
		this.codec = basedCodec;
		this.encode = doEncode;
	}
	
	/**
     * Writes a single byte through the codec.
     *
     * @param i the byte to write
     * @throws IOException if an I/O error occurs
     */
	public void write(int i) throws IOException {
		// Only the low 8 bits of i are kept, e.g. 0x1FF writes 0xFF.
		singleByte[0] = (byte)i;
        write(singleByte, 0, 1);
	}
	
	/**
     * Passes the byte array through the codec and writes the result
     * to the underlying stream.
     *
     * @param b the array to write to the stream
     * @param offset the offset into the array
     * @param len the length of data to write
     * @throws IOException if an I/O error occurs
     */
	public void write(byte[] b,int offset,int len) throws IOException {
		if (b == null) {
            throw new NullPointerException();
        } else if (offset < 0 || len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (offset > b.length
                || offset + len > b.length) {
            throw new IndexOutOfBoundsException();
        } else if (len > 0) {
            if (encode) {
                codec.encode(b, offset, len);
            } else {
                codec.decode(b, offset, len);
            }
            drainBuffer(false); // don't flush the underlying stream
        }
	}
	
	 /**
     * Writes any available codec output to the underlying stream.
     *
     * @param flushStream whether to flush the underlying stream afterwards
     * @throws IOException if an I/O error occurs
     */
    private void drainBuffer(boolean flushStream) throws IOException {
        int avail = codec.available();
        if (avail > 0) {
            // The buffer is sized to what the codec reports as available. readResults may return
            // fewer bytes, so only c bytes are written.
            byte buf[] = new byte[avail];
            int c = codec.readResults(buf, 0, avail);
            if (c > 0) {
                out.write(buf, 0, c);
            }
        }
        if (flushStream) {
            out.flush();
        }
    }
    
    public void flush() throws IOException {
        drainBuffer(true);
    }
    
    public void close() throws IOException {
        // Notify codec of EOF:
        if (encode) {
            // This must come before flush() so that output the codec produces at end of input gets
            // drained.
            codec.encode(singleByte, 0, -1);
        } else {
            codec.decode(singleByte, 0, -1);
        }
        // This writes the final codec output and flushes the wrapped stream before it is closed.
        flush();
        out.close();
    }
}
