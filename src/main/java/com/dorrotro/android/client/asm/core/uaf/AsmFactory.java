package com.dorrotro.android.client.asm.core.uaf;

import android.content.Context;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.core.shared.DescriptorLoader;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.asm.ASM;

/**
 * This class loads the descriptors and creates the ASM instance.
 *
 * The sole instance of ASM is kept so that shared global data can be maintained in the ASM.
 * This is controlled synchronously by {@linkplain #createAsmInstance(Context)}.
 *
 */
public class AsmFactory {
    private static final String logTag = AsmFactory.class.getSimpleName();

    private static ASM asmInstance = null;

    /**
     * Gets the ASM instance singleton.
     *
     * @return Generate a new instance of ASM through new ASM(Context) or use ASM instance in memory if exists.
     */
    public static synchronized ASM createAsmInstance(Context parentContext) {
        // Synchronized so that tasks running in parallel on the thread pool build at most one ASM.
        // Only the first caller's context is used; later contexts are ignored.
        return (null == asmInstance) ? newAsmInstance(parentContext) : asmInstance;
    }

    private static ASM newAsmInstance(Context parentContext) {
        Logger.i(logTag, "Creating asm instance");
        ASM asm = asmInstance = new ASM(parentContext);

        // A descriptor whose authenticator fails to initialize is skipped. The ASM is still
        // returned and cached with whatever authenticators succeeded, possibly none.
        for (IAuthenticatorDescriptor descriptor : DescriptorLoader.enumerateAndLoadRegisteredDescriptors(parentContext)) {
            try {
                AuthenticatorCore authInstance = new AuthenticatorCore(descriptor);
                authInstance.initialize(parentContext);
                asm.addAuthenticator(authInstance);

            } catch (AsmException e) {
                // The title is a string resource id, resolved only for the log message.
                String descrTitle = parentContext.getString(descriptor.getTitle());
                Logger.w(logTag, "Failed to Instantiate Authenticator for descriptor: " + descrTitle, e);
            }
        }

        return asm;
    }

}
