package com.valsaro.tmoid.sdk;

import android.app.Activity;
import android.content.Context;

import com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse;
import com.valsaro.tmoid.helperlib.sit.MsisdnData;
import com.valsaro.tmoid.helperlib.sit.SessionInstanceToken;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.configuration.AppLocale;
import com.valsaro.tmoid.sdk.impl.configuration.ConfigurationEnvironments;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.utils.TMOIDSecondFactorAuthType;

import io.reactivex.annotations.NonNull;

import java.net.HttpURLConnection;
import java.security.KeyPair;
import java.util.Date;
import java.util.Map;

/**
 * Agent is the interface to all functionality in the SDK.
 */
public interface Agent {
    /**
     * Request that the user authorizes your app to perform one or more operations.
     * The SDK handles all details of tokens internally and is transparent to the
     * customer of the SDK.
     *
     * @param activity                  The UI to run aginst, for display or content.
     * @param clientId                  Your application's key
     * @param params                    Optional: use this if you have particular scopes you are requesting or for custom app
     *                                  callback URL.
     * @param tokenListener             onSuccess returned token
     * @param errorListener             onFailure called
     * @param remListener               onReport REM data
     */
    AsyncCall requestAccessToken(final Activity activity,
                                 final String clientId,
                                 final Map<String, String> params,
                                 final TokenListener tokenListener,
                                 final ErrorListener errorListener,
                                 final RemListener remListener);

    /**
     * Request that the user authorizes your app to perform one or more operations.
     * This call is identical to requestAccessToken()
     * above but returns the AuthCode code not the token.
     * <p/>
     *
     * @param activity                  The UI to run aginst, for display or content.
     * @param clientId                  Your application's key
     * @param params                    Optional: use this if you have particular scopes you are requesting or for custom app
     *                                  callback URL. Most people won't need to use this.
     * @param authListener              onSuccess returned auhcode
     * @param errorListener             onFailure called
     * @param remListener               onReport REM data
     */
    AsyncCall requestAuthCode(final Activity activity,
                              final String clientId,
                              final Map<String, String> params,
                              final AuthCodeListener authListener,
                              final ErrorListener errorListener,
                              final RemListener remListener);

    /**
     * Request an access token using the given second factor authentication type.
     *
     * @param activity                  The UI to run aginst, for display or content.
     * @param clientId                  Your application's key
     * @param twoFactorAuthType         Second factor authentication type to use
     * @param params                    Optional request parameters
     * @param tokenListener             onSuccess returned token
     * @param errorListener             onFailure called
     * @param remListener               onReport REM data
     */
    AsyncCall requestAccessTokenWith2FA(final Activity activity,
                                        final String clientId,
                                        final TMOIDSecondFactorAuthType twoFactorAuthType,
                                        final Map<String, String> params,
                                        final TokenListener tokenListener,
                                        final ErrorListener errorListener,
                                        final RemListener remListener);
    /**
     * Set the app language.
     *
     * @param activity                  Activity of the current flow
     * @param appLocale                 Locale to use
     * @param successListener           Call this if successful
     * @param errorListener             Call this if it is not successful
     */

    void setAppLanguage(@NonNull Activity activity, @NonNull AppLocale appLocale);

    /**
     * Same as the two-argument form but reports the outcome through successListener or
     * errorListener. These are the listener parameters that the javadoc above describes.
     */
    void setAppLanguage(@NonNull Activity activity, @NonNull AppLocale appLocale, final SuccessListener successListener, final ErrorListener errorListener);

    /**
     * Logout will attempt to logout the user remotely from the server and locally from the device.
     * Logout can be attempted when user not logged in.
     *
     * @param successListener  Callback will be called upon success.
     * @param errorListener    Callback will be called on failure, passed an AgentException.
     * @param remListener      Callback for REM
     */
    AsyncCall logout(final SuccessListener successListener,
                     final ErrorListener errorListener,
                     final RemListener remListener);

    /**
     * Nothing is returned, so completion or failure is reported only through the two listeners.
     */
    void clearUserInfo(final Activity activity, final SuccessListener successListener,
                       final ErrorListener errorListener);


    /**
     * Get the profile app URL.
     * @param activity
     * @param clientId
     * @param redirectURI
     * @param params
     * @param successListener receives the URL
     * @param errorListener
     */
    void getEUIProfileAppURL(Activity activity, final String clientId, final String redirectURI, final Map<String, String> params,
                             final SuccessURLListener successListener, final ErrorListener errorListener);
    /**
     * Report remote agent exceptions to the server.
     *
     * The remote agent includes the non-java code or components that the SDK uses.
     *
     * @param remListener      Listener to get details about REM data.
     * @param runnerResponse   AsyncRunner object to provide exception details.
     */
    void reportRem(final RemListener remListener, RunnerResponse runnerResponse);

    /**
     * Starts the opt-in bio screen for the user and gets an auth code.
     *
     * @param activity                  Activity to be top of the stack
     * @param params                    Optional request parameters
     * @param authListener              Will send auth code details that you can debug or extract
     * @param errorListener             Error code callback for serious errors
     * @param remListener               For remote errors
     */
    AsyncCall registerBioAuthCode(final android.app.Activity activity,
                                  final Map<String, String> params,   // optional, must have app callback if not default
                                  final AuthCodeListener authListener,
                                  final ErrorListener errorListener,
                                  final RemListener remListener);
    /**
     * Register bio automatically.
     *
     * @param activity                  Activity to be top of the stack
     * @param params                    Optional request parameters
     * @param tokenListener             Will send token details that you can debugger extract
     * @param errorListener             Error code callback for serious errors
     * @param remListener               For remote errors
     */
    AsyncCall registerBio(final android.app.Activity activity,
                          final Map<String, String> params,   // optional, must have app callback if not default
                          final TokenListener tokenListener,
                          final ErrorListener errorListener,
                          final RemListener remListener);

    /**
     * Auhenticate the user using registerd bio and get a token.
     *
     * @param activity                  Activity to be top of the stack
     * @param params                    Optional request parameters
     * @param tokenListener             Will send token details that you can debugger extract
     * @param errorListener             Error code callback for serious errors
     * @param remListener               For remote errors
     */
    AsyncCall authenticateBio(final android.app.Activity activity,
                              final Map<String, String> params,   // optional, must have app callback if not default
                              final TokenListener tokenListener,
                              final ErrorListener errorListener,
                              final RemListener remListener);
    /**
     * Auhenticate the user using registerd bio and get an auth code.
     *
     * @param activity                  Activity to be top of the stack
     * @param params                    Optional request parameters
     * @param authListener              Will send auth code details that you can debug or extract
     * @param errorListener             Error code callback for serious errors
     * @param remListener               For remote errors
     */
    AsyncCall authenticateBioAuthCode(final android.app.Activity activity,
                                  final Map<String, String> params,   // optional, must have app callback if not default
                                  final AuthCodeListener authListener,
                                  final ErrorListener errorListener,
                                  final RemListener remListener);
    /**
     * Cancel threads that are running in the SDK.
     */
    void cancelAll();


    /**
     * Returns a previously gotten access token.
     */
    AccessToken getAccessToken();


    /**
     * Enable or disable Bio on behalf of the user.  Sets the bio setting to enabled or disabled.
     *
     * @param enabled                   Sets it on or off
     * @param remListener               For remote errors
     */
    void setBioEnabled(boolean enabled, RemListener remListener);

    /**
     * Set the environment for the agent.
     *
     * @param context Context for accessing the AgentService.
     * @param pushType Type of push to use.
     * @param env Environment to use.
     * @param callback will be called on success/error.
     */
    void setEnvironment(Context context, PushType pushType, ConfigurationEnvironments env,
                        AgentService.ConnectAgentCallback callback);

    /**
     * Set the environment (pre-prod vs. prod) for the agent.
     */
    @Deprecated
    void setEnvironment(Context context, ConfigurationEnvironments env);

    /**
     * Set the environment (pre-prod vs. prod) for the agent.
     */
    void setEnvironment(Context context, ConfigurationEnvironments env,
                        AgentService.ConnectAgentCallback connectAgentCallback);

    /**
     * Set the environment for the agent together with the client id, callback URL and push type.
     */
    void setEnvironment(Context context, ConfigurationEnvironments env,
                        AgentService.ConnectAgentCallback connectAgentCallback,
                                String clientId, String callbackUrl,
                                PushType pushType);

    /**
     * Set the environment for pre-prod resources for the agent.
     */
    @Deprecated
    void setEnvironmentPreProd(Context context);

    /**
     * Set the environment to production.
     */
    @Deprecated
    void setEnvironmentProd(Context context);

    /**
     * Return the agent's push type.
     *
     * @return PushType push type.
     */
    PushType getPushType();

    /**
     * Return the unique identifier for the user. This comes down with the access token
     * @return String userId
     */
    String getUserId();


    /**
     * Handle managing push tokens. Supports add/remove a push token.
     *
     * @param pushToken         Push token from GCM/FCM.
     * @param pushDeviceId      Device identifier associated with the push token.
     * @param platform          Check ManagePushTokenRequest for more information.
     * @param locale            Locale of the device registered to the pushToken.
     * @param appId             Client id of the client to register to.
     * @param bundle            Bundle of the app
     * @param successListener   Returns success or fail.
     * @param errorListener     Error in case of failure.
     * @param remListener       REM listener for to handle remote errors
     */
    @Deprecated
    AsyncCall managePushToken(final String pushToken, final String pushDeviceId, final int platform,
                              final String locale, final String appId, final String bundle,
                              final SuccessListener successListener,
                              final ErrorListener errorListener,
                              final RemListener remListener);

    /**
     * Handle managing push tokens. Supports add/remove a push token.
     *
     * @param pushToken         Push token from GCM/FCM.
     * @param pushDeviceId      Device identifier associated with the push token.
     * @param platform          Check ManagePushTokenRequest for more information.
     * @param locale            Locale of the device registered to the pushToken.
     * @param appId             Client id of the client to register to.
     * @param bundle            Bundle of the app
     */
    boolean managePushToken(final String pushToken, final String pushDeviceId, final int platform,
                        final String locale, final String appId, final String bundle) throws AgentException;

    /**
     * Handle connectivity inquiry and action.
     *
     * @param action    Operation (inquire or release).
     * @param appId     clientId
     * @param token     access token.
     * @param manageConnectivityListener
     * @param errorListener
     * @param remListener
     */
    @Deprecated
    AsyncCall manageConnectivity(int action, String appId, String token,
                                 final ManageConnectivityListener manageConnectivityListener,
                                 final ErrorListener errorListener,
                                 final RemListener remListener);
    /**
     * Handle connectivity inquiry and action.
     *
     * @param action    Operation (inquire or release).
     * @param appId     clientId
     * @param token     access token.
     */
    ManageConnectivityResponse manageConnectivity(int action, String appId, String token) throws AgentException;
    /**
     * Gets the Data Access Token (DAT) and a new public private key pair that will be required to
     * sign it.
     *
     * @param context
     * @param forcedTimeoutMS
     * @param datType
     * @param isAutoRegenDat
     * @param datListener
     * @param errorListener
     * @param remListener
     */
    AsyncCall getDatSilent(Context context, long forcedTimeoutMS, final DatType datType, boolean isAutoRegenDat, final DatListener datListener,
                           final ErrorListener errorListener,
                           final RemListener remListener);


    /**
     * Gets a new DAT without user interaction.
     * @param context
     * @param datType
     * @param isAutoRegenDat
     * @param datListener
     * @param errorListener
     * @param remListener
     */
    AsyncCall getDatSilent(Context context, final DatType datType, boolean isAutoRegenDat, final DatListener datListener,
                           final ErrorListener errorListener,
                           final RemListener remListener);
    /**
     * Gets the Data Access Token (DAT) and a new public private key pair that will be required to
     * sign it.
     *
     * @param activity                  Activity to be top of the stack
     * @param datType
     * @param isAutoRegenDat
     * @param listener
     * @param errorListener
     * @param remListener
     */
    AsyncCall getDat(Activity activity, DatType datType, boolean isAutoRegenDat,
                     final DatListener listener,
                     final ErrorListener errorListener,
                     final RemListener remListener);



    /**
     * Get the Data Access Token (DAT) scheduled to expire next.
     *
     * @return The DAT with the soonest expiration
     */
    String getCurrentDat();

    /**
     * Get DATs expiry time
     *
     * @return The Date with the soonest expiration among DATs
     */
    Date getDatExpiry();

    /**
     * Whether the DAT has expired.
     *
     * @return true if the DAT has expired
     */
    boolean isDatExpired();

    /**
     * Get the current DatType selected.
     *
     * @return DatType selected by the user
     *
     */
    DatType getDatType();

    /**
     * Save the FDAT.
     *
     * @param fdat  FDAT as hex string.
     */
    void saveFDAT(String fdat);

    /**
     * Force a specific display type.
     *
     * @param displayType
     */
    void setDisplayType(String displayType);


    /**
     * Setting read back by isProgressSpinnerBackgroundClear.
     */
    void setProgressSpinnerBackgroundClear(boolean isSet);

    boolean isProgressSpinnerBackgroundClear();
    /**
     * Read and write pair for the optional MSISDN setting.
     */
    boolean isOptionalMsisdn();
    void setOptionalMsisdn(boolean optionalMsisdn);
    /**
     * Returns a signature value for a GET made with the given connection. AgentException is
     * checked, so callers must handle a signing failure.
     */
    public String signGetWithPop(HttpURLConnection httpURLConnection) throws AgentException;
    /**
     * POST counterpart of signGetWithPop; the request body is passed as a string alongside the
     * connection.
     */
    public String signPostWithPop(HttpURLConnection httpURLConnection, String postBody) throws AgentException;
    /**
     * Spinner-removal setting; the two boolean queries below sit next to it.
     */
    void setRemoveProgressSpinner(boolean isGone);
    boolean isProgressSpinnerRemoved();
    boolean isSpinnerGone();
    /**
     * Takes and returns JSON as text. No checked exception is declared, so an AgentException
     * cannot escape from this call.
     */
    public String toPrettyFormat(String jsonString);

    /**
     * Get the SIT from the SIT server.
     *
     * @param timeout is the number of ms before a timeout.
     * @param submsisdn are the list of comma separated msisdns we are requesting data for.
     * @param nonce is a value that is sent to the server.
     * @param listener called to return the SessionInitToken payload on success
     * @param errorListener called to return an exception on failure
     * @param remListener
     */
    @Deprecated
    AsyncCall getSessionInstanceToken(String timeout, String submsisdn, String nonce, final SitListener listener, final ErrorListener errorListener,
                                      final RemListener remListener);

    /**
     * Get the SIT from the SIT server.
     *
     * @param timeout is the number of ms before a timeout.
     * @param submsisdn are the list of comma separated msisdns we are requesting data for.
     * @param nonce is a value that is sent to the server.
     */
    SessionInstanceToken getSessionInstanceToken(String timeout, String submsisdn, String nonce) throws AgentException;

    /**
     * Callback form, deprecated like the other async getters. The blocking overload below returns
     * MsisdnData directly and reports failure by throwing AgentException instead of calling
     * errorListener.
     */
    @Deprecated
    AsyncCall getMsisdnData(String timeout, final MsisdnListener msisdnListener,
                        final ErrorListener errorListener,
                        final RemListener remListener);

    /**
     * Blocking form. timeout is a string, matching getSessionInstanceToken, whose javadoc gives it
     * in milliseconds.
     */
    MsisdnData getMsisdnData(String timeout) throws AgentException;
    /**
     * Get the AKA token asynchronously.
     */
    @Deprecated
    AsyncCall getAkaToken(final AkaTokenListener akaTokenListener,
                          final ErrorListener errorListener,
                          final RemListener remListener);

    /**
     * Get the AKA token.
     *
     * @return String as JSON blob upon success
     */
    String getAkaToken()throws AgentException;

    /**
     * Set Disabling Aka for carriers
     */
    void setAKAOff(boolean flag);

    /**
     * Reads the setting written by setAKAOff.
     */
    boolean isAKAOff();

    /**
     * Set the network override
     */
    void setNalOverride(NalOverride nalOverride);

    /**
     * Receives REM report text. Most async calls take one next to their ErrorListener, and
     * reportRem takes one directly.
     */
    interface RemListener {
        void onReport(String message);
    }

    /**
     * For calls that complete without a result, such as logout and the listener form of
     * setAppLanguage.
     */
    interface SuccessListener {
        void onSuccess();
    }

    /**
     * Delivers the AccessToken from requestAccessToken, requestAccessTokenWith2FA, registerBio and
     * authenticateBio.
     */
    interface TokenListener {
        void onSuccess(AccessToken s);
    }

    /**
     * Delivers an AuthCode instead of a token; used by requestAuthCode, registerBioAuthCode and
     * authenticateBioAuthCode.
     */
    interface AuthCodeListener {
        void onSuccess(AuthCode s);
    }

    /**
     * Takes the supertype CodeTokenDetails, which AccessToken extends, so an AccessToken can be
     * passed here.
     */
    interface CodeTokenListener {
        void onSuccess(CodeTokenDetails codeTokenDetails);
    }

    /**
     * Used by getDat and both getDatSilent overloads. The KeyPair arrives with the DAT because,
     * per the javadoc above, it is required to sign it.
     */
    interface DatListener {
        void onSuccess(final String dat, final KeyPair keyPair);
    }

    /**
     * Result of the deprecated async getSessionInstanceToken. The blocking overload returns the
     * same SessionInstanceToken or throws AgentException.
     */
    interface SitListener {
        void onSuccess(final SessionInstanceToken sessionInstanceToken);
    }

    /**
     * Result of the deprecated async getAkaToken. The blocking form documents this string as a
     * JSON blob.
     */
    interface AkaTokenListener {
        void onSuccess(String akaToken);
    }

    /**
     * Delivers the URL that getEUIProfileAppURL produces.
     */
    interface SuccessURLListener {
        void onSuccess(String successURL);
    }

    /**
     * Result of the deprecated async getMsisdnData; the blocking overload returns the same
     * MsisdnData.
     */
    interface MsisdnListener {
        void onSuccess(final MsisdnData msisdnData);
    }

    /**
     * Result of the deprecated async manageConnectivity. The blocking overload returns the same
     * ManageConnectivityResponse or throws.
     */
    interface ManageConnectivityListener {
        void onSuccess(final ManageConnectivityResponse mgrConnectResponse);
    }
}
