/*
 * Builds immutable RemAction values for the REM report, each stamped with the current time from
 * AgentService.timeManager and carrying the error code and description of an optional
 * AgentException. The constructor injects NetworkTimeUtil and hands it to the shared time manager,
 * so every action's eventTime comes from that manager. The builder methods differ only in which of
 * value, apiName, keepLogIn and responseBody they take from the caller. The rest are filled with
 * "", false or an empty JSONObject, which RemAction.toRemJson treats as absent and leaves out of
 * the JSON.
 */
package com.valsaro.tmoid.sdk.impl.outbound.rem;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/** Creates immutable Rem actions for us. */
@Singleton
public class RemActionFactory {

    /**
     * Set by the injection in the constructor, and needed there before the time manager is
     * initialised.
     */
    @Inject
    NetworkTimeUtil networkTimeUtil;

    /** Constructor. */
    @Inject
    public RemActionFactory() {
        // Injection must run first: the next line passes networkTimeUtil on, and it stays null
        // until this call fills it.
        Injection.instance().getComponent().inject(this);
        AgentService.timeManager.init(networkTimeUtil);
    }

    /**
     * A null exception gives "", and RemAction.toRemJson writes the error fields only when the
     * code is non-empty, so actions without an exception carry no error entries.
     */
    String getErrorCode(AgentException agentException) {
        return agentException != null ? agentException.getErrorCode() : "";
    }

    /**
     * The "no message" default comes paired with the empty code above, so RemAction.toRemJson
     * never writes it to the JSON.
     */
    String getErrorDescription(AgentException agentException) {
        return agentException != null ? agentException.getErrorDescription() : "no message";
    }

    /**
     * Returns an immutable RemAction.
     *
     * @param rempItem e.g. RemAction
     * @return a RemAction a be appended to a RemTransaction
     */
    public RemAction getRemAction(String rempItem, AgentException agentException) {
        return ImmutableRemAction.builder()
                .name(rempItem)
                .value("")
                .apiName("")
                .keepLogIn(false)
                .eventTime(AgentService.timeManager.timeNow())
                .errorCode(getErrorCode(agentException))
                .errorDescription(getErrorDescription(agentException))
                .responseBody(new JSONObject())
                .build();
    }

    /**
     * Returns an immutable RemAction.
     *
     * @param rempItem An action name.
     * @param rempValue An Action value.
     * @return A RemAction a be appended to a RemTransaction.
     */
    public RemAction getRemAction(String rempItem, String rempValue, AgentException agentException) {
        return ImmutableRemAction.builder()
                .name(rempItem)
                .value(rempValue)
                .apiName("")
                .keepLogIn(false)
                .eventTime(AgentService.timeManager.timeNow())
                .errorCode(getErrorCode(agentException))
                .errorDescription(getErrorDescription(agentException))
                .responseBody(new JSONObject())
                .build();
    }

    /**
     * Returns an immutable RemAction.
     *
     * @param rempItem An action name.
     * @param responseBody The response body.
     * @param agentException AgentException.
     * @return A RemAction a be appended to a RemTransaction.
     */
    public RemAction getRemActionResult(String rempItem, JSONObject responseBody, AgentException agentException) {
        // The response body is written only when it has at least one key; an empty JSONObject is
        // dropped from the JSON.
        return ImmutableRemAction.builder()
                .name(rempItem)
                .apiName("")
                .keepLogIn(false)
                .value("")
                .eventTime(AgentService.timeManager.timeNow())
                .errorCode(getErrorCode(agentException))
                .errorDescription(getErrorDescription(agentException))
                .responseBody(responseBody)
                .build();
    }

    /**
     * Records an outgoing call: rempApi goes into ACTION_API_NAME when non-empty, and keepLogIn
     * stays false.
     */
    public RemAction getRemActionSender(String rempItem, String rempApi, AgentException agentException) {
        return ImmutableRemAction.builder()
                .name(rempItem)
                .value("")
                .apiName(rempApi)
                .keepLogIn(false)
                .eventTime(AgentService.timeManager.timeNow())
                .errorCode(getErrorCode(agentException))
                .errorDescription(getErrorDescription(agentException))
                .responseBody(new JSONObject())
                .build();
    }

    /**
     * keepLogIn reaches the JSON only when rempItem is RAT_RAS_SEND and rempApi contains
     * "/ras/v3/token". For example, ("RAS_Send", ".../ras/v3/token", true) adds ACTION_KEEP_LOGIN
     * true, while any other api leaves it out.
     */
    public RemAction getRemActionSenderRas(String rempItem, String rempApi, boolean keepLogIn, AgentException agentException) {
        return ImmutableRemAction.builder()
                .name(rempItem)
                .value("")
                .apiName(rempApi)
                .keepLogIn(keepLogIn)
                .eventTime(AgentService.timeManager.timeNow())
                .errorCode(getErrorCode(agentException))
                .errorDescription(getErrorDescription(agentException))
                .responseBody(new JSONObject())
                .build();
    }
}
