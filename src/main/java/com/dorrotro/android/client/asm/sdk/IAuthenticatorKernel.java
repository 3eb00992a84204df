/*
 * Declares the kernel side of an authenticator: processRequest turns a request byte array into a
 * response, with extra inputs passed in a map keyed by AKDataKeys. The kernel also reports its
 * digest method, its deregistration and post-processing needs and its attachment hints.
 */
package com.dorrotro.android.client.asm.sdk;

import java.util.EnumSet;
import java.util.Map;

public interface IAuthenticatorKernel {

    /**
     * Each constant holds its own bit, so any set of hints combines into one mask without overlap.
     */
    public enum AttachmentHint {
        ATTACHMENT_HINT_INTERNAL(0x01), ATTACHMENT_HINT_EXTERNAL(0x02), ATTACHMENT_HINT_WIRED(0x04),
        ATTACHMENT_HINT_WIRELESS(0x08), ATTACHMENT_HINT_NFC(0x10), ATTACHMENT_HINT_BLUETOOTH(0x20),
        ATTACHMENT_HINT_NETWORK(0x40), ATTACHMENT_HINT_READY(0x80);

        private final Values mValues;

        private AttachmentHint(long value) {
            mValues = new Values(value);
        }

        public final long getUafValue() {
            return mValues.value;
        }

        /**
         * ORs the bit of each hint into one mask; an empty set gives 0. Example: INTERNAL and
         * READY give 0x01 | 0x80 = 0x81.
         */
        public static long getUafValue(EnumSet<AttachmentHint> attachmentHints) {
            long ret = 0;

            for (AttachmentHint attachmentHint : attachmentHints) {
                ret |= attachmentHint.getUafValue();
            }

            return ret;
        }

        private static class Values {
            private long value      = 0;

            private Values (long value) {
                this.value = value;
            }
        }
    }

    public enum AKDataKeys {AAID, APPID, MATCHER_IN_PARAMS, DESCRIPTOR, KSATTESTATIONCHALLENGE, KSATTESTATIONX509};

    public byte[] processRequest(byte[] request, final Map<AKDataKeys, Object> data) throws AuthenticatorException;

    public IAKDigestMethod getDigestMethod();

    public boolean requiresKeyHandleForDereg();

    public boolean postProcess();

    public EnumSet<AttachmentHint> getAttachmentHint();

}
