/*
 * Shows the authenticator choice by starting SelectAuthenticatorActivity and waiting, through
 * ActivityStarter, for its result, which it turns into the index the base class promises.
 */
package com.dorrotro.android.client.appsdk;

import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.uaf.framework.service.SelectAuthenticatorActivity;

import java.util.ArrayList;
import java.util.List;

/** The built-in choice of authenticators: SelectAuthenticatorActivity. */
public class DefaultAsmSelectionUI extends AsmSelectionUI {
    @Override
    public int openUI(Context context, List<List<AuthenticatorInfo>> authenticators, OperationType operationType,
                      boolean showWhenLocked) {
        Intent intent = new Intent(context, SelectAuthenticatorActivity.class);
        // Needed because the context may not be an Activity, and Android requires a new task then.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SelectAuthenticatorActivity.KEY_SHOW_WHEN_LOCKED, showWhenLocked);
        // The groups go as a new ArrayList copy of the outer list, and the result comes back as an
        // Integer.
        Integer choice = (Integer) ActivityStarter.startActivityForResult(context, intent,
                new ArrayList<List<AuthenticatorInfo>>(authenticators), 0);
        // A null result (no choice) becomes -1, the base class's value for canceled.
        return choice == null ? -1 : choice;
    }
}
