/*
 * Builds and reads the tag-length-value byte layout of the authenticator commands: tlv and concat
 * assemble nested fields, le and readLE convert little-endian integers of a chosen width, and
 * parse splits one level into tag-keyed lists that first and unwrap read from. A nested structure
 * is read by parsing the outer level and then parsing a value again. prepareGetInfoResponse uses
 * the builders to answer GetInfo from an AkUafInfo without a command round trip.
 */
package com.dorrotro.android.uaf.asmcore;

import com.dorrotro.android.client.asm.authenticator.KsUafAuthenticatorKernel.AkUafInfo;
import com.dorrotro.android.client.utils.Charsets;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UAFV1TLV encoding of the authenticator commands (tag and length are 16-bit little endian): the
 * tags of the UAF authenticator commands and assertions, and building and reading of TLV.
 */
public class TLVCommandEncoder {
    // commands and their responses
    public static final short GETINFO_CMD = 0x3401, GETINFO_CMD_RESPONSE = 0x3601;
    /**
     * Each response tag is its command tag plus 0x200 (0x3402 gives 0x3602), which
     * UafKernel.process uses to tag a refusal.
     */
    public static final short REGISTER_CMD = 0x3402, REGISTER_CMD_RESPONSE = 0x3602;
    public static final short SIGN_CMD = 0x3403, SIGN_CMD_RESPONSE = 0x3603;
    public static final short DEREGISTER_CMD = 0x3404, DEREGISTER_CMD_RESPONSE = 0x3604;
    // command fields
    public static final short KEYHANDLE = 0x2801;
    public static final short USERNAME_AND_KEYHANDLE = 0x2802;
    public static final short USERVERIFY_TOKEN = 0x2803;
    public static final short APPID = 0x2804;
    public static final short KEYHANDLE_ACCESS_TOKEN = 0x2805;
    public static final short USERNAME = 0x2806;
    public static final short ATTESTATION_TYPE = 0x2807;
    public static final short STATUS_CODE = 0x2808;
    public static final short TC_TOKEN = 0x2809;
    public static final short ASSERTION_SCHEME = 0x280A;
    public static final short TC_DISPLAY_CONTENT_TYPE = 0x280C;
    public static final short AUTHENTICATOR_INDEX = 0x280D;
    public static final short AK_CONFIG = 0x280F;
    public static final short TRANSACTION_CONTENT = 0x2810;
    public static final short AUTHENTICATOR_INFO = 0x3811;
    // assertion fields
    public static final short REG_ASSERTION = 0x3E01;
    public static final short AUTH_ASSERTION = 0x3E02;
    public static final short KRD = 0x3E03;
    public static final short SIGNED_DATA = 0x3E04;
    public static final short ATTESTATION_BASIC_SURROGATE = 0x3E08;
    public static final short SIGNATURE = 0x2E06;
    public static final short KEYID = 0x2E09;
    public static final short FINAL_CHALLENGE_HASH = 0x2E0A;
    public static final short AAID = 0x2E0B;
    public static final short PUB_KEY = 0x2E0C;
    public static final short COUNTERS = 0x2E0D;
    public static final short ASSERTION_INFO = 0x2E0E;
    public static final short AUTHENTICATOR_NONCE = 0x2E0F;
    public static final short TRANSACTION_CONTENT_HASH = 0x2E10;
    public static final short AUTHENTICATOR_METADATA = 0x2E15;

    /** One TLV: tag, length, value. */
    public static byte[] tlv(short tag, byte[] value) {
        // Example: tag 0x2808 with value {0, 0} gives 08 28 02 00 00 00; the length field holds at
        // most 65535, and parse reads it back unsigned.
        return ByteBuffer.allocate(4 + value.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort(tag).putShort((short) value.length).put(value).array();
    }

    public static byte[] tlv(short tag, String value) {
        // The length counts UTF-8 bytes, not characters.
        return tlv(tag, value.getBytes(Charsets.utf8Charset));
    }

    public static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            // Null parts are skipped, so callers can pass null for an optional field, as
            // prepareGetInfoResponse does for the TC display content type.
            if (p != null) out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    public static byte[] le(int bytes, long value) {
        // Keeps the low `bytes` bytes of value, so bytes must be 1 to 8; le(2, 0x0102) gives 02
        // 01, and le(1, 0x1ff) drops the high byte and gives ff.
        ByteBuffer b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value);
        byte[] out = new byte[bytes];
        System.arraycopy(b.array(), 0, out, 0, bytes);
        return out;
    }

    public static long readLE(byte[] value) {
        long v = 0;
        // Walks from the last byte, which is the most significant: {0x01, 0x02} reads as 0x0201.
        for (int i = value.length - 1; i >= 0; i--) {
            v = (v << 8) | (value[i] & 0xff);
        }
        return v;
    }

    /** The fields of one TLV level, by tag; a repeated tag keeps every value in order. */
    public static Map<Short, List<byte[]>> parse(byte[] data) {
        // Insertion order is kept, so the first key is the first tag in the data, which
        // UafKernel.process relies on to find the command.
        Map<Short, List<byte[]>> fields = new LinkedHashMap<>();
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // A tail of fewer than four bytes is ignored rather than rejected.
        while (b.remaining() >= 4) {
            short tag = b.getShort();
            // Masked so lengths from 0x8000 to 0xffff read as positive.
            int length = b.getShort() & 0xffff;
            // A value running past the end throws instead of being cut short.
            if (length > b.remaining()) {
                throw new IllegalArgumentException("TLV length " + length + " exceeds the data");
            }
            byte[] value = new byte[length];
            b.get(value);
            List<byte[]> values = fields.get(tag);
            if (values == null) {
                values = new ArrayList<>();
                fields.put(tag, values);
            }
            values.add(value);
        }
        return fields;
    }

    public static byte[] first(Map<Short, List<byte[]>> fields, short tag) {
        List<byte[]> values = fields.get(tag);
        // Null when the tag is absent; for a repeated tag only the first value is returned.
        return values == null ? null : values.get(0);
    }

    /** The value of the single outer TLV with this tag; a different tag throws. */
    public static byte[] unwrap(byte[] data, short tag) {
        // The whole input is parsed as one level, so TLVs after the expected one are accepted and
        // ignored.
        Map<Short, List<byte[]>> outer = parse(data);
        byte[] value = first(outer, tag);
        if (value == null) {
            throw new IllegalArgumentException(String.format("TLV 0x%04x expected", tag));
        }
        return value;
    }

    public static boolean isGetInfo(byte[] request) {
        // Only the first two bytes are read as a tag; the rest of the request is not checked.
        return request != null && request.length >= 2
                && ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN).getShort() == GETINFO_CMD;
    }

    /** GetInfo response of a key store authenticator (one authenticator, index 0). */
    public static byte[] prepareGetInfoResponse(AkUafInfo info) {
        // Metadata widths are 2, 1, 4, 2, 2, 2, 2, 2 bytes, 17 in all, each value cut to its width
        // by le.
        byte[] metadata = concat(le(2, info.authenticatorType), le(1, info.maxKeyHandleNum),
                le(4, info.userVerification), le(2, info.keyProtection), le(2, info.matcherProtection),
                le(2, info.tcDisplay), le(2, info.authenticationAlgorithm), le(2, info.pubKeyAlgAndEncoding));
        // The authenticator index is the single byte 0, and the TC display content type field is
        // left out when null.
        byte[] authenticator = concat(
                tlv(AUTHENTICATOR_INDEX, new byte[]{0}),
                tlv(AAID, info.aaid),
                tlv(AUTHENTICATOR_METADATA, metadata),
                info.tcDisplayContentType == null ? null : tlv(TC_DISPLAY_CONTENT_TYPE, info.tcDisplayContentType),
                tlv(ASSERTION_SCHEME, info.assertionScheme),
                tlv(ATTESTATION_TYPE, le(2, info.attestationType)));
        // Status code 0 comes first, then the authenticator info, all inside the GetInfo response
        // tag.
        return tlv(GETINFO_CMD_RESPONSE, concat(tlv(STATUS_CODE, le(2, 0)), tlv(AUTHENTICATOR_INFO, authenticator)));
    }
}
