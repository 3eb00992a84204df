package com.dorrotro.android.client.extension;

/** A UAF extension: its id, its data and whether an unknown one must fail the operation. */
public interface IExtension {
    String getId();

    String getData();

    boolean isFailIfUnknown();
}
