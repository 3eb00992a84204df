package com.dorrotro.android.client.appsdk;

import android.content.Context;

import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;

import java.util.List;

/** Lets the user choose one group of authenticators; returns its index, -1 when canceled. */
public abstract class AsmSelectionUI {
    public enum OperationType { Reg, Auth }

    public abstract int openUI(Context context, List<List<AuthenticatorInfo>> authenticators,
                               OperationType operationType, boolean showWhenLocked);
}
