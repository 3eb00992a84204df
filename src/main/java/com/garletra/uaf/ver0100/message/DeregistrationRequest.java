/*
 * Validates a deregistration request. The request needs a non-empty list of entries, and each
 * entry needs a non-null aaid and keyID. An empty aaid must come with an empty keyID, and a
 * non-empty aaid must pass the format checks. The loop logs a reason and returns false at the
 * first bad entry, so later entries go unchecked.
 */
package com.garletra.uaf.ver0100.message;

import com.garletra.android.framework.service.Mfac;
import com.garletra.uaf.ver0100.types.DeregisterAuthenticator;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Validator;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;

import java.util.List;

/**
 * 
 * @class DeregistrationRequest
 * @brief De-registration request message
 */
public class DeregistrationRequest extends UafRequest {
    private static final String LOG_TAG = DeregistrationRequest.class.getSimpleName();

    @Expose public List<DeregisterAuthenticator> authenticators;

    @Override
    public boolean isValid() {

        if (this.authenticators == null || this.authenticators.size() == 0) {
            Logger.e(LOG_TAG, "No authenticators list provided");
            return false;
        }

        for (DeregisterAuthenticator da : authenticators) {
            if (da.aaid == null || da.keyID == null) {
                Logger.e(LOG_TAG, "Either AAID or KeyID is null");
                return false;
            }

            // This test runs before the format rules. In strict mode with header version 1.0, an
            // entry with aaid "" and keyID "" is refused here, while with strictUpv10 off the same
            // entry passes as deregister-all.
            if ((da.aaid.isEmpty() || da.keyID.isEmpty()) &&
                    header.upv.equals(new Version((short)1, (short)0)) &&
                    Mfac.Instance().getConfig().get(AppSDKConfig.Key.strictUpv10).getAsBoolean()) {
                Logger.e(LOG_TAG, "Deregister All operation is not allowed");
                return false;
            }

            if (da.aaid.isEmpty()) {
                if (!da.keyID.isEmpty()) {
                    Logger.e(LOG_TAG, "AAID is empty but KeyID is not");
                    return false;
                }
            } else {
                if (!Validator.isValidAAID(da.aaid)) {
                    Logger.e(LOG_TAG, "AAID format is invalid");
                    return false;
                }
                // A valid aaid with an empty keyID is accepted. A non-empty keyID must be Base64
                // within the bounds 32 and 2048.
                if (!da.keyID.isEmpty() && !Validator.isValidBase64Format(da.keyID, 32, 2048)) {
                    Logger.e(LOG_TAG, "KeyID format is invalid");
                    return false;
                }
            }
        }

        return true;
    }
}
