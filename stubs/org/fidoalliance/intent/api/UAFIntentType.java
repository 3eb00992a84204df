// Stand-in for the FIDO UAF Android client API (FIDO Alliance specification, no published
// artifact): the UAFIntentType values that UAF intents carry in their "UAFIntentType" extra.
package org.fidoalliance.intent.api;

public enum UAFIntentType {
    DISCOVER,
    DISCOVER_RESULT,
    CHECK_POLICY,
    CHECK_POLICY_RESULT,
    UAF_OPERATION,
    UAF_OPERATION_RESULT,
    UAF_OPERATION_COMPLETION_STATUS
}
