/*
 * Exercises the Base-N input and output streams through a minimal hex codec that turns each byte
 * into two lowercase hex digits and back. The codec's encode and decode append to the inherited
 * buffer at pos, and they treat a negative count as end of input by setting eof. One test
 * round-trips data of several sizes: it encodes through an output stream, decodes through an input
 * stream at several read sizes, and decodes through an output stream fed one byte at a time. The
 * other test reads an encoding input stream byte by byte to its end.
 */
package org.apache.codec.repackaged.binary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class BaseNCodecStreamTest {

    /** Base16 as a caller would hand it in: two hex digits per byte. */
    static class HexCodec extends BaseNCodec {
        /**
         * First hex digit of a pair whose second digit has not arrived yet, or -1 when none is
         * waiting; it survives between decode calls, so a pair split across two calls still forms
         * one byte.
         */
        private int pending = -1;

        @Override
        void encode(byte[] in, int inPos, int inAvail) {
            if (inAvail < 0) {
                eof = true;
                return;
            }
            // Reserves two output digits per input byte.
            ensureBufferSize(inAvail * 2);
            for (int i = inPos; i < inPos + inAvail; i++) {
                // The mask after the shift drops sign extension: (byte) 0xFF is -1, -1 >> 4 is
                // still -1, and & 0xF gives 15, written as 'f'.
                buffer[pos++] = (byte) Character.forDigit((in[i] >> 4) & 0xF, 16);
                buffer[pos++] = (byte) Character.forDigit(in[i] & 0xF, 16);
            }
        }

        @Override
        void decode(byte[] in, int inPos, int inAvail) {
            if (inAvail < 0) {
                eof = true;
                return;
            }
            // At most half the incoming digits, plus one for a digit pending from the previous
            // call, complete a byte: with pending set and inAvail 1, 1 / 2 + 1 reserves the one
            // byte produced.
            ensureBufferSize(inAvail / 2 + 1);
            for (int i = inPos; i < inPos + inAvail; i++) {
                int d = Character.digit(in[i], 16);
                if (pending < 0) {
                    pending = d;
                } else {
                    buffer[pos++] = (byte) ((pending << 4) | d);
                    pending = -1;
                }
            }
        }
    }

    private static byte[] sample(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            // Gives varied values that wrap at byte size: i = 9 gives 286, stored as 30.
            b[i] = (byte) (i * 31 + 7);
        }
        return b;
    }

    private static byte[] readAll(InputStream in, int chunk) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[chunk];
        int n;
        while ((n = in.read(buf, 0, chunk)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void roundTripsThroughBothStreamsOverSeveralBufferSizes() throws IOException {
        // Includes the empty and the one-byte input.
        for (int size : new int[] {0, 1, 4095, 4096, 10000}) {
            byte[] data = sample(size);
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            // true selects encoding, as the check of two digits per byte confirms; the stream is
            // closed before measuring so that it can finish the output.
            try (BaseNCodecOutputStream out = new BaseNCodecOutputStream(encoded, new HexCodec(), true)) {
                out.write(data, 0, data.length);
            }
            assertEquals(size * 2, encoded.size());

            // A chunk of 1 or 3 cuts the decoded data at many points, while 8192 asks for large
            // reads.
            for (int chunk : new int[] {1, 3, 8192}) {
                InputStream in = new BaseNCodecInputStream(new ByteArrayInputStream(encoded.toByteArray()), new HexCodec(), false) { };
                assertArrayEquals("size " + size + " chunk " + chunk, data, readAll(in, chunk));
            }

            ByteArrayOutputStream decoded = new ByteArrayOutputStream();
            // Writing one digit at a time makes every decoded byte span two decode calls, so it
            // depends on pending.
            try (BaseNCodecOutputStream out = new BaseNCodecOutputStream(decoded, new HexCodec(), false)) {
                for (byte b : encoded.toByteArray()) {
                    out.write(b);
                }
            }
            assertArrayEquals(data, decoded.toByteArray());
        }
    }

    @Test
    public void singleByteReadsEncodeUntilEndOfInput() throws IOException {
        // true makes this input stream encode, so reading yields the hex digits of the two source
        // bytes.
        InputStream in = new BaseNCodecInputStream(new ByteArrayInputStream(new byte[] {(byte) 0xFF, 0x01}), new HexCodec(), true) { };
        StringBuilder s = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            s.append((char) c);
        }
        assertEquals("ff01", s.toString());
        // Once input is exhausted, further reads keep returning -1, and a zero-length read returns
        // 0.
        assertEquals(-1, in.read());
        assertEquals(0, in.read(new byte[4], 0, 0));
    }
}
