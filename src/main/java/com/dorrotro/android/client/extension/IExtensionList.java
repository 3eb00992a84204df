package com.dorrotro.android.client.extension;

import java.util.List;

/** The extensions of one UAF request, by id. */
public interface IExtensionList {
    IExtension getExtension(String id);

    void addExtension(String id, String data, boolean failIfUnknown);

    void removeExtension(String id);

    List<? extends IExtension> getExtensions();
}
