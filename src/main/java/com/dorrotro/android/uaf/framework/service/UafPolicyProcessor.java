package com.dorrotro.android.uaf.framework.service;

import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.garletra.uaf.ver0100.types.MatchCriteria;
import com.garletra.uaf.ver0100.types.OperationHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Applies a UAF policy to the client's authenticators: the disallowed criteria remove
 * authenticators (eligible ones remain), and each accepted combination whose every criteria one
 * eligible authenticator meets becomes one group of accepted authenticators. A criterion with key
 * IDs meets only an authenticator that holds one of those keys for the AppID.
 */
public class UafPolicyProcessor {
    /** An eligible authenticator (index into getEligibleAuthnrs) and the key IDs the policy names. */
    public static class AcceptedAuthnr {
        public int index;
        public List<String> keyIDList;

        AcceptedAuthnr(int index, List<String> keyIDList) {
            this.index = index;
            this.keyIDList = keyIDList != null ? keyIDList : new ArrayList<String>();
        }
    }

    private final List<List<MatchCriteria>> accepted;
    private final List<Authenticator> eligible = new ArrayList<>();
    private final String appID;

    public UafPolicyProcessor(List<List<MatchCriteria>> accepted, List<MatchCriteria> disallowed,
                              List<Authenticator> authenticators, OperationHeader.OperationType operationType,
                              String appID) {
        this.accepted = accepted;
        this.appID = appID;
        for (Authenticator authenticator : authenticators) {
            boolean allowed = true;
            if (disallowed != null) {
                for (MatchCriteria criteria : disallowed) {
                    if (matches(criteria, authenticator)) {
                        allowed = false;
                        break;
                    }
                }
            }
            if (allowed) {
                eligible.add(authenticator);
            }
        }
    }

    public List<Authenticator> getEligibleAuthnrs() {
        return eligible;
    }

    public List<List<AcceptedAuthnr>> getAcceptedAuthnrs() {
        List<List<AcceptedAuthnr>> result = new ArrayList<>();
        for (List<MatchCriteria> combination : accepted) {
            boolean[][] match = new boolean[combination.size()][eligible.size()];
            for (int k = 0; k < combination.size(); k++) {
                for (int i = 0; i < eligible.size(); i++) {
                    match[k][i] = matches(combination.get(k), eligible.get(i));
                }
            }
            int[] chosen = new int[combination.size()];
            List<AcceptedAuthnr> group = null;
            if (assign(match, 0, chosen)) {
                group = new ArrayList<>();
                for (int k = 0; k < combination.size(); k++) {
                    group.add(new AcceptedAuthnr(chosen[k], combination.get(k).keyIDs));
                }
            }
            if (group != null && !group.isEmpty()) {
                result.add(group);
            }
        }
        return result;
    }

    /** Every eligible authenticator on its own (authentication with an empty accepted list). */
    public List<List<AcceptedAuthnr>> getAllAuthnrs() {
        List<List<AcceptedAuthnr>> result = new ArrayList<>();
        for (int i = 0; i < eligible.size(); i++) {
            List<AcceptedAuthnr> group = new ArrayList<>();
            group.add(new AcceptedAuthnr(i, null));
            result.add(group);
        }
        return result;
    }

    private static boolean contains(List<AcceptedAuthnr> group, int index) {
        for (AcceptedAuthnr a : group) {
            if (a.index == index) return true;
        }
        return false;
    }

    /** Gives criteria k and later each a distinct authenticator they match, trying other choices on failure. */
    private static boolean assign(boolean[][] match, int k, int[] chosen) {
        if (k == match.length) return true;
        for (int i = 0; i < match[k].length; i++) {
            boolean used = false;
            for (int j = 0; j < k; j++) used |= chosen[j] == i;
            if (match[k][i] && !used) {
                chosen[k] = i;
                if (assign(match, k + 1, chosen)) return true;
            }
        }
        return false;
    }

    /** UAF MatchCriteria: every field that is set must hold for the authenticator. */
    private boolean matches(MatchCriteria c, Authenticator authenticator) {
        AuthenticatorInfo info = authenticator.authnrInfo;
        if (c.aaid != null && !c.aaid.contains(info.aaid)) return false;
        if (c.vendorID != null && !c.vendorID.contains(info.aaid.split("#")[0])) return false;
        if (c.userVerification != null && !userVerificationMatches(c.userVerification, info.userVerification)) return false;
        if (c.keyProtection != null && (c.keyProtection & info.keyProtection) == 0) return false;
        if (c.matcherProtection != null && (c.matcherProtection & info.matcherProtection) == 0) return false;
        if (c.attachmentHint != null && (c.attachmentHint & info.attachmentHint) == 0) return false;
        if (c.tcDisplay != null && (c.tcDisplay & info.tcDisplay) == 0) return false;
        if (c.authenticationAlgorithms != null && !c.authenticationAlgorithms.contains(info.authenticationAlgorithm)) return false;
        if (c.assertionSchemes != null && !c.assertionSchemes.contains(info.assertionScheme)) return false;
        if (c.attestationTypes != null) {
            boolean any = false;
            for (Short type : c.attestationTypes) {
                any |= info.attestationTypes != null && info.attestationTypes.contains(type);
            }
            if (!any) return false;
        }
        // Last, so that the ASM is asked for the registrations only of an authenticator that meets the rest.
        if (c.keyIDs != null && Collections.disjoint(c.keyIDs, authenticator.getRegisteredKeyIDs(appID))) return false;
        return true;
    }

    /** USER_VERIFY_ALL (0x400) asks for all named methods, else any one of them will do. */
    private static boolean userVerificationMatches(long wanted, long has) {
        final long all = 0x400;
        if ((wanted & all) != 0) {
            long methods = wanted & ~all;
            return (has & methods) == methods;
        }
        return (wanted & has) != 0 || wanted == has;
    }
}
