/*
 * Checks whether text is padded Base64 and decodes it into UTF-8 text with Android's Base64.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.util.Base64;

import com.cyvaren.mobile.sdk.support.Decoder;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Decodes Base64 text (such as a barcode read in Base64) into UTF-8 text.
 */
public class Base64Decoder implements Decoder {
    private static final Pattern BASE64 = Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public Base64Decoder() {
    }

    @Override
    public boolean isEncoded(String source) {
        // Whitespace is stripped before matching, so line-wrapped input passes; null or empty
        // gives false, and the length must be a multiple of four, so QQ== matches but QQ does not.
        return source != null && !source.isEmpty() && BASE64.matcher(source.replaceAll("\\s", "")).matches();
    }

    @Override
    public String decode(String source) {
        // Does not call isEncoded first; callers check before decoding.
        return new String(Base64.decode(source, Base64.DEFAULT), UTF8);
    }
}
