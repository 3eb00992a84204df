package com.dorrotro.android.client.asm.api;

import java.util.EnumSet;

public class AuthenticatorInfo {
    
    /**
     * Each constant is a distinct single bit, so any set of them can be ORed without collision.
     */
    public enum UserVerification {

        USER_VERIFY_PRESENCE      (new Values( (long) 0x00001 )),
        USER_VERIFY_FINGERPRINT   (new Values( (long) 0x00002 )),
        USER_VERIFY_PASSCODE      (new Values( (long) 0x00004 )),
        USER_VERIFY_VOICEPRINT    (new Values( (long) 0x00008 )),
        USER_VERIFY_FACEPRINT     (new Values( (long) 0x00010 )),
        USER_VERIFY_LOCATION      (new Values( (long) 0x00020 )),
        USER_VERIFY_EYEPRINT      (new Values( (long) 0x00040 )),
        USER_VERIFY_PATTERN       (new Values( (long) 0x00080 )),
        USER_VERIFY_HANDPRINT     (new Values( (long) 0x00100 )),
        USER_VERIFY_NONE          (new Values( (long) 0x00200 )),
        USER_VERIFY_ALL           (new Values( (long) 0x00400 )),
        ;
        
        private static class Values {

            private long value;

            private Values() {
            };

            Values( long value ) {

                this.value = value;
            }
        };

        private final Values values;

        UserVerification( Values values ) {

            this.values = values;
        }

        public final long getUafValue() {

            return values.value;
        }

        /**
         * Example: {FINGERPRINT, PASSCODE} gives 0x2 | 0x4 = 0x6. An empty set gives 0. A null set
         * throws NullPointerException in the for-each.
         */
        public static long getUafValue( EnumSet<UserVerification> flags ) {

            long result = 0;
            for( UserVerification flag : flags ) {
                
                result = result | flag.getUafValue();
            }
            
            return result;
        }
    }

    /**
     * Also single-bit values, held as short. Unlike UserVerification, this enum has no helper to
     * combine them.
     */
    public enum MatcherProtection {

        MATCHER_PROTECTION_SOFTWARE(new Values( (short) 0x0001 )),      // This flag MUST be set for software based matching
                                                                        // (within the TEE or the Host Environment).
        MATCHER_PROTECTION_TEE(new Values( (short) 0x0002 )),           // This flag MUST be set by authenticators using a
                                                                        // TEE or Secure Element for matching.
        MATCHER_PROTECTION_ON_CHIP(new Values( (short) 0x0004 )),       // This flag MUST be set if the TEE has a dedicated
                                                                        // security chip (or uses a Secure Element that requires the
                                                                        // fingerprint sensor to be directly connected to it).
        ;
        // NOTE: At least the MATCHER_PROTECTION_SOFTWARE or
        // MATCHER_PROTECTION_TEE flags MUST always be set.

        private static class Values {
            private short value;

            private Values() {
            };

            Values( short value ) {
                this.value = value;
            }
        }
        ;

        private final Values values;

        MatcherProtection( Values values ) {
            this.values = values;
        }

        /**
         * Returns one flag. Callers OR flags together themselves.
         */
        public final short getUafValue() {
            return values.value;
        }
    }
}
