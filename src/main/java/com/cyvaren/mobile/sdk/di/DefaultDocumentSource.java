/*
 * Injectable implementation of DocumentSource, which has no members.
 */
package com.cyvaren.mobile.sdk.di;

import javax.inject.Inject;

public class DefaultDocumentSource implements DocumentSource {

    @Inject
    public DefaultDocumentSource() {
    }
}
