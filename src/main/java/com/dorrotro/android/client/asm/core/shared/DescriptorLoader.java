/*
 * Creates objects by reflection from class names: first the listed descriptors, then, for a chosen
 * descriptor, its matcher and AK selector. Each class must offer a public constructor of a fixed
 * signature. Descriptors take a Context and matchers a Context and ProtocolType. Selectors also
 * take the descriptor and the matcher, so a matcher has to be loaded before its selector.
 */
package com.dorrotro.android.client.asm.core.shared;

import android.content.Context;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.sdk.IAKSelector;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.common.R;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the authenticators registered with the ASM (the descriptor classes listed in the
 * nnl_asm_descriptors array), their matchers and their AK selectors.
 */
public class DescriptorLoader {
    private static final String TAG = DescriptorLoader.class.getSimpleName();

    /** Each registered descriptor that loads and names at least one AAID, in list order. */
    public static List<IAuthenticatorDescriptor> enumerateAndLoadRegisteredDescriptors(Context context) {
        List<IAuthenticatorDescriptor> descriptors = new ArrayList<IAuthenticatorDescriptor>();
        // A name that cannot be loaded is logged and skipped, so one bad entry never stops the
        // others. The returned list may be empty.
        for (String name : context.getResources().getStringArray(R.array.nnl_asm_descriptors)) {
            try {
                IAuthenticatorDescriptor descriptor = (IAuthenticatorDescriptor) Class.forName(name)
                        .getConstructor(Context.class).newInstance(context);
                if (descriptor.getAAIDInfo().isEmpty()) {
                    Logger.i(TAG, name + " is not available on this device");
                    continue;
                }
                descriptors.add(descriptor);
            } catch (InvocationTargetException e) {
                Logger.w(TAG, name + " is not available on this device", e.getCause());
            } catch (ReflectiveOperationException | ClassCastException e) {
                Logger.e(TAG, "Failed to load descriptor " + name, e);
            }
        }
        return descriptors;
    }

    public static IMatcher loadAuthenticatorUIFromClassName(Class<? extends IMatcher> matcherClass, Context context,
                                                           ProtocolType protocolType) {
        try {
            // Unlike descriptors, a matcher or selector that fails to load ends the operation with
            // an AsmException of outcome FAILURE, which wraps the reflective error.
            return matcherClass.getConstructor(Context.class, ProtocolType.class).newInstance(context, protocolType);
        } catch (ReflectiveOperationException e) {
            throw new AsmException(Outcome.FAILURE, "Failed to load matcher " + matcherClass.getName(), e);
        }
    }

    public static IAKSelector loadAKSelectorFromClassName(IMatcher matcher, IAuthenticatorDescriptor descriptor,
                                                          Context context, ProtocolType protocolType) {
        Class<? extends IAKSelector> selectorClass = descriptor.getAuthenticatorSelectorClass();
        try {
            return selectorClass.getConstructor(Context.class, ProtocolType.class, IAuthenticatorDescriptor.class, IMatcher.class)
                    .newInstance(context, protocolType, descriptor, matcher);
        } catch (ReflectiveOperationException e) {
            throw new AsmException(Outcome.FAILURE, "Failed to load AK selector " + selectorClass.getName(), e);
        }
    }
}
