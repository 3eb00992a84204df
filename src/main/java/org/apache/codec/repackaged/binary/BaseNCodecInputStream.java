/*
 * Wraps an input stream so that reads return the codec's encoded or decoded form of the underlying
 * bytes. read(byte[],int,int) feeds raw chunks to the codec only when it has no pending output,
 * then copies out what readResults yields. read() reuses it one byte at a time.
 */
package org.apache.codec.repackaged.binary;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseNCodecInputStream extends FilterInputStream{
	private final BaseNCodec codec;
	private final boolean encode;
	private final byte[] singleByte = new byte[1];
	
	protected BaseNCodecInputStream(InputStream in,BaseNCodec basedCodec,boolean doEncode){
		super(in);
		this.encode = doEncode;
		this.codec = basedCodec;
	}
	
	
		public int read() throws IOException {
			int r = 0;
	        while (r == 0) {
	            r = read(singleByte, 0, 1);
	        }
	        if (r > 0) {
	            // Maps the signed byte into the 0 to 255 range, so a stored -1 is returned as 255.
	            return singleByte[0] < 0 ? 256 + singleByte[0] : singleByte[0];
	        }
	        return -1;
		}
		
		public int read(byte[] b,int offset,int len) throws IOException {
			if (b == null) {
	            throw new NullPointerException();
	        } else if (offset < 0 || len < 0) {
	            throw new IndexOutOfBoundsException();
	        } else if (offset > b.length
	                || offset + len > b.length) {
	            throw new IndexOutOfBoundsException();
	        }
			int readLen = 0;
			if (len == 0) {
				return readLen;
			}
	        // readResults() may yield 0 bytes; keep feeding the codec until it yields data or EOF
	        while (readLen == 0) {
	            if (!codec.hasData()) {
	                // A fresh buffer is used on each pass, 4096 bytes when encoding and 8192 when
	                // decoding. At end of stream c is -1 and is passed on as the length, the same
	                // value the output stream's close uses to tell the codec of EOF.
	                byte[] buf = new byte[(encode ? 4096 : 8192)];
	                int c = in.read(buf);
	                if (encode) {
	                    codec.encode(buf, 0, c);
	                } else {
	                    codec.decode(buf, 0, c);
	                }
	            }
	            readLen = codec.readResults(b, offset, len);
	        }
	        return readLen;
		}
		
		/**
	     * <p>
	     * Returns false as it does not support mark()/reset().
	     */
		public boolean markSupported() {
			return false; 
		}
}
