package com.dorrotro.android.client.utils;

import android.content.Context;

import java.util.ArrayList;

/** Lets the user pick one of several user names; returns the chosen index. */
public abstract class UserSelectionUI {
    public abstract int openUI(Context context, ArrayList<String> userList, boolean isLockedDevice);
}
