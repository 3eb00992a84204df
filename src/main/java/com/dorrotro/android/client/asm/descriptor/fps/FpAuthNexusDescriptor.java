/*
 * Narrows the fingerprint descriptor to devices whose model name starts with "Nexus". On any other
 * model the constructor throws, and on a Nexus it swaps the AAID of the NNL_KS_UAF entry and the
 * description string.
 */
package com.dorrotro.android.client.asm.descriptor.fps;

import android.content.Context;
import android.os.Build;

import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.authui.fps.R;
import com.dorrotro.android.client.utils.Outcome;

/**
 * Descriptor for Nexus Devices
 */
public class FpAuthNexusDescriptor extends FpAuthDescriptor {

    public FpAuthNexusDescriptor(Context context) {

        // The parent constructor must run first, because the lookup below expects the NNL_KS_UAF
        // entry to be in the map already.
        super(context);

        // The check is a case-sensitive prefix test, so a model of "Nexus 6P" passes and "Pixel"
        // throws AsmException with FAILURE.
        if (!Build.MODEL.startsWith("Nexus")) {
            throw new AsmException(Outcome.FAILURE, "Not a Nexus device");
        }

        // override AAID for Nexus
        AAIDInfo fingerpint = mAAIDInfoList.get("NNL_KS_UAF");
        // Changes the AAIDInfo object held in the map in place, so no second put is needed.
        fingerpint.aaid = "4e4e#4012";
    }

    @Override
    public int getDescription() {

        return R.string.nnl_asm_native_nexus_fps_description;
    }
}
