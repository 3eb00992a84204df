package com.dorrotro.android.client.utils;

import java.nio.charset.Charset;

/** The charset the FIDO client and the sign-in SDK encode their messages in. */
public final class Charsets {
    public static final Charset utf8Charset = Charset.forName("UTF-8");

    private Charsets() {}
}
