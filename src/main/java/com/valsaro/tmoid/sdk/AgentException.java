/*
 * Base checked exception for SDK failures that turns the concrete subtype into a caller-facing
 * Code and formats errors for display. getCode runs mapCode, which walks an instanceof chain and
 * stores the first matching Code. getErrorCode and getErrorDescription build on that.
 * getErrorDescription reads a server JSON message through getServerErrorDescription and falls back
 * to the toMsg dump when nothing can be read.
 */
package com.valsaro.tmoid.sdk;

import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.impl.exception.InvalidArgumentException;
import com.valsaro.tmoid.helperlib.impl.exception.RequestCanceledException;
import com.valsaro.tmoid.helperlib.sit.SitMobileDataConnectionException;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;
import com.valsaro.tmoid.sdk.impl.exception.BadDeviceException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.AlreadyHaveDatException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioAlreadyRegisteredException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotEnabledException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotEnrolledException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotRegisteredException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.NoSessionException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.DorroTroException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.NotMeUserBioException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.TooManyDatRequestException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.exception.FcmTimeoutException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.exception.NoAkaTokenException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.exception.NoCarrierPrivilegesException;
import com.valsaro.tmoid.sdk.impl.inbound.dat.exception.NoFcmException;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.rest.exception.InvalidShieldHeadersException;
import com.valsaro.tmoid.sdk.impl.rest.exception.LoginInProgressException;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoDeviceAuthTokenException;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoNetworkException;
import com.valsaro.tmoid.sdk.impl.rest.exception.UnSupportedUserException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AgentException extends Exception {

    /**
     * Several exception types share a category: AuthenticationException,
     * SitServerCommunicationErrorException and DorroTro failures without CANCELED in the message
     * all become SERVER_DOWN.
     */
    public enum Code {
        UNKNOWN,
        NO_INTERNET,
        TIMEOUT,
        INVALID_SHIELD_HEADERS,
        USER_CLOSED_UI,
        SERVER_DOWN,
        BAD_DEVICE,
        NO_SESSION,
        BIO_NOT_ENABLED,
        BIO_ALREADY_REGISTERED,
        BIO_NOT_ENROLLED,
        BIO_NOT_REGISTERED,
        NO_FCM_PUSH,
        FCM_TIMEOUT,
        NO_DEVICE_AUTH_TOKEN,
        SIT_MOBILE_CONNECTION,
        REMOTE_AGENT,
        INVALID_ARGUMENT,
        BIO_NOT_ME_REGISTER,
        TOO_MANY_DAT_CALLS,
        ALREADY_HAVE_A_DAT,
        UN_SUPPORTED_USER,
        WAIT_FOR_TASK_TO_FINISH,
        NO_CARRIER_PRIVILEGES,
        NO_CARRIER_TOKEN
    }

    /**
     * Private and written only by mapCode, so a type that matches no branch keeps UNKNOWN.
     */
    private Code code = Code.UNKNOWN;

    public AgentException() {}

    public AgentException(String msg) {
        super(msg);
    }

    public AgentException(String msg, Throwable e) {
        super(msg, e);
    }

    public AgentException(Throwable e) {
        super(e);
    }

    /**
     * The tests run in order and the first match wins, so order decides the code when an exception
     * fits several. A NoNetworkException whose cause is a SocketTimeoutException reports
     * NO_INTERNET. Any type tested after the timeout check reports TIMEOUT instead of its own code
     * when its cause is a SocketTimeoutException.
     */
    void mapCode() {
        if (this instanceof NoNetworkException) {
            code = Code.NO_INTERNET;
        }
        else if (this instanceof InvalidShieldHeadersException) {
            code = Code.INVALID_SHIELD_HEADERS;
        }
        else if (this instanceof NoDeviceAuthTokenException) {
            code = Code.NO_DEVICE_AUTH_TOKEN;
        }
        else if (getCause() instanceof SocketTimeoutException) {
            code = Code.TIMEOUT;
        }
        else if (this instanceof DorroTroException) {
            // DorroTro failures split on the message: one containing CANCELED means the user closed
            // the UI, and anything else maps to SERVER_DOWN.
            if (getMessage() != null && getMessage().contains("CANCELED")) {
                code = Code.USER_CLOSED_UI;
            }
            else {
                code = Code.SERVER_DOWN;
            }
        }
        else if (this instanceof AuthenticationException) {
            code = Code.SERVER_DOWN;
        }
        else if (this instanceof RequestCanceledException) {
            // Gives the same USER_CLOSED_UI as a DorroTro message containing CANCELED.
            code = Code.USER_CLOSED_UI;
        }
        else if (this instanceof BadDeviceException) {
            code = Code.BAD_DEVICE;
        }
        else if (this instanceof NoSessionException) {
            code = Code.NO_SESSION;
        }
        else if (this instanceof BioNotEnabledException) {
            code = Code.BIO_NOT_ENABLED;
        }
        else if (this instanceof BioAlreadyRegisteredException) {
            code = Code.BIO_ALREADY_REGISTERED;
        }
        else if (this instanceof BioNotEnrolledException) {
            code = Code.BIO_NOT_ENROLLED;
        }
        else if (this instanceof BioNotRegisteredException) {
            code = Code.BIO_NOT_REGISTERED;
        }
        else if (this instanceof NoFcmException) {
            code = Code.NO_FCM_PUSH;
        }
        else if (this instanceof FcmTimeoutException) {
            code = Code.FCM_TIMEOUT;
        }
        else if (this instanceof CommunicationException) {
            // Tested before the SIT types, so an exception that is both a CommunicationException
            // and a SIT type reports REMOTE_AGENT.
            code = Code.REMOTE_AGENT;
        }
        else if (this instanceof SitMobileDataConnectionException) {
            code = Code.SIT_MOBILE_CONNECTION;
        }
        else if (this instanceof SitServerCommunicationErrorException) {
            code = Code.SERVER_DOWN;
        }
        else if (this instanceof InvalidArgumentException) {
            code = Code.INVALID_ARGUMENT;
        }
        else if (this instanceof NotMeUserBioException) {
            code = Code.BIO_NOT_ME_REGISTER;
        }
        else if (this instanceof TooManyDatRequestException) {
            code = Code.TOO_MANY_DAT_CALLS;
        }
        else if (this instanceof AlreadyHaveDatException) {
            code = Code.ALREADY_HAVE_A_DAT;
        }
        else if (this instanceof UnSupportedUserException) {
            code = Code.UN_SUPPORTED_USER;
        }
        else if (this instanceof LoginInProgressException){
            code = Code.WAIT_FOR_TASK_TO_FINISH;
        }
        else if (this instanceof NoCarrierPrivilegesException) {
            code = Code.NO_CARRIER_PRIVILEGES;
        }
        else if (this instanceof NoAkaTokenException) {
            code = Code.NO_CARRIER_TOKEN;
        }

    }

    public Code getCode() {
        // The code is derived from the concrete exception type each time it is requested.
        mapCode();
        return code;
    }

    /**
     * Captures printStackTrace output in a string instead of a stream; toMsg passes this exception
     * itself.
     */
    public String getStackTraceAsString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * Debug dump with one labelled field per line: the mapped code, message, cause and stack text.
     * getErrorDescription uses it as its last resort.
     */
    public String toMsg() {
        return  "code=" + getCode() +
                "\nmsg=" + getMessage() +
                "\ncause=" + getCause() +
                "\nstack=\n" + getStackTraceAsString(this);
    }

    /**
     * Treats the message as a JSON object, reading from its authorization_code_response object
     * when present and from the top level otherwise. An error equal to sign_up in any case is
     * returned as written; otherwise error_description is returned, so
     * {"error":"invalid_grant","error_description":"Bad code"} gives "Bad code". A null message
     * keeps the default. A non-JSON message, or a missing error or error_description key, throws
     * JSONException, which is logged and also leaves the default.
     */
    public String getServerErrorDescription(String defaultDescription) {
        String msg = defaultDescription;
        try {
            String json = getMessage();
            if (json != null) {
                JSONObject jsonObj = new JSONObject(json);
                JSONObject authCodeJsonObj = jsonObj.optJSONObject("authorization_code_response");
                if (authCodeJsonObj == null) {
                    if (jsonObj.getString("error") != null && jsonObj.getString("error").equalsIgnoreCase("sign_up")) {
                        msg = jsonObj.getString("error");
                    } else {
                        msg = jsonObj.getString("error_description");
                    }
                } else {
                    if (authCodeJsonObj.getString("error") != null && authCodeJsonObj.getString("error").equalsIgnoreCase("sign_up")) {
                        msg = authCodeJsonObj.getString("error");
                    }
                    else {
                        msg = authCodeJsonObj.getString("error_description");
                    }
                }
            }
        } catch (JSONException e) {
            Timber.e("Unable to interpret message: %s", getMessage());
        }

        return msg;
    }

    public String getErrorCode() {
        // A BadHttpResponseException reports its HTTP response code as a decimal string, so 404
        // becomes "404". Every other type reports its Code name, such as "NO_INTERNET".
        return (this instanceof BadHttpResponseException) ? String.valueOf(((BadHttpResponseException) this).getResponseCode()) :
                this.getCode().toString();
    }

    /**
     * DorroTro messages are used verbatim. Other exceptions start from an empty default, so when no
     * server description can be read, the full toMsg dump is used instead.
     */
    public String getErrorDescription() {
        String msg = "";

        if (this instanceof DorroTroException) {
            msg = getMessage();
        }
        else {
            msg = getServerErrorDescription(msg);
            if (msg.isEmpty()) {
                msg = toMsg();
            }
        }

        // Null can only arrive here from a DorroTro exception that has no message.
        if (msg == null) { msg = "no message"; }
        return msg;
    }

    //Disabling stack trace generation for this exception.
    @Override
    public synchronized Throwable fillInStackTrace() {
        // Subclasses inherit this override unless they declare their own.
        return this;
    }

}
