package com.cyvaren.mobile.sdk.bitmap;

import javax.inject.Inject;

/**
 * The default component the bitmap factories hand out; nothing calls a member of it.
 */
public class DefaultComponent {
    @Inject
    public DefaultComponent() {
    }
}
