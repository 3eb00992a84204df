/*
 * Accepted authenticator combinations as a list of criteria lists, plus disallowed criteria.
 * isValid needs at least one accepted entry and every listed criterion valid.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 
 * @class Policy
 * @brief authenticator policy
 */
public class Policy {
    public Policy() {
    }

    @Expose
    public List<List<MatchCriteria>> accepted;
    @Expose public List<MatchCriteria> disallowed;

    public boolean isValid() {
        if (accepted == null || accepted.isEmpty()) return false;
        for (List<MatchCriteria> criteriaList : accepted) {
            // An empty inner list adds no check and passes. A null or empty disallowed list is
            // skipped below.
            for (MatchCriteria criteria : criteriaList) {
                if (!criteria.isValid()) return false;
            }
        }
        if (disallowed != null && !disallowed.isEmpty()) {
            for (MatchCriteria criteria : disallowed) {
                if (!criteria.isValid()) return false;
            }
        }
        return true;
    }
}
