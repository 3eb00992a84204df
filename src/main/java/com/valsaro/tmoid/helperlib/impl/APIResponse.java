/*
 * Parcelable result of a request, holding an auth code or a serialized token, a canceled flag, a
 * rem transaction and an optional AgentException. Both constructors inject the token and auth-code
 * serializers, which toRunnerResponse uses to turn those strings into typed results. writeToParcel
 * and readFromParcel share a fixed field order. The exception is stored as a length-prefixed,
 * Java-serialized byte array so it can cross a process boundary.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.valsaro.tmoid.helperlib.impl.exception.RequestCanceledException;
import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;

import dagger.internal.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.WriteAbortedException;

import javax.inject.Inject;

import timber.log.Timber;

public class APIResponse implements Parcelable {

    String authCode;
    /**
     * Chooses which string toRunnerResponse decodes: authCode when true, token when false.
     */
    boolean isAuthCode;
    String token;
    boolean requestHasBeenCanceled = false;
    AgentException agent_exception;
    String remTransaction;

    @Inject
    AccessTokenSerializer accessTokenSerializer;
    @Inject
    AuthCodeSerializer authCodeSerializer;

    /**
     * Default constructor for Response object.
     */
    public APIResponse() {
        // Fields start at their defaults: not an auth code, not canceled, no exception.
        Injection.instance().getComponent().inject(this);
    }

    public APIResponse(Parcel in) {
        Injection.instance().getComponent().inject(this);
        // Injected before reading, so a response rebuilt from a parcel can still be converted by
        // toRunnerResponse.
        readFromParcel(in);
    }

    @Override
    public String toString() {
        ChainedStringWriter csw = new ChainedStringWriter();
        csw.print("{");
        csw.print("isAuthCode:").print(isAuthCode).print(",");
        csw.print("authCode:").print(authCode).print(",");
        csw.print("token:").print(token).print(",");
        csw.print("requestHasBeenCanceled:").print(requestHasBeenCanceled).print(",");
        // Only the presence of an exception and of a rem transaction is printed, while token and
        // auth code appear in full; the stack trace follows when an exception is set.
        csw.print("requestHasServerError:").print(agent_exception != null).print(",");
        csw.print("remTransaction:").print(remTransaction != null).print(",");
        if (agent_exception != null) {
            csw.println("agent_exception:");
            ThrowableExtension.printStackTrace(agent_exception, csw.getWriter());
        }
        csw.print("}");
        return csw.getString();
    }

    /**
     * Get the exception of the AgentService.
     * @return agentService exception
     */
    public AgentException getAgent_exception() {
        return agent_exception;
    }

    /**
     * Set the exception of the AgentService.
     * @param agent_exception agentService exception
     */
    public void setAgent_exception(AgentException agent_exception) {
        this.agent_exception = agent_exception;
    }

    /**
     * Get the transaction Token.
     * @return token of the transaction
     */
    public String getToken() {
        return token;
    }

    /**
     * Set the transaction Token.
     * @param token of the transaction
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Get the transaction Auth Code.
     * @return authCode of the transaction
     */
    public String getAuthCode() {
        return authCode;
    }

    /**
     * Set the transaction auth code.
     * @param authCode of the transaction
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Mark whether this response carries an auth code instead of an access token.
     * @param isAuthCode is the AuthCode.
     */
    public void setIsAuthCode(boolean isAuthCode) {
        this.isAuthCode = isAuthCode;
    }

    /**
     * Get the rem transaction.
     * @return rem transaction
     */
    public String getRemTransaction() {
        return remTransaction;
    }

    /**
     * Set the rem transaction.
     * @param remTransaction rem transaction
     */
    public void setRemTransaction(String remTransaction) {
        this.remTransaction = remTransaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isRequestHasBeenCanceled() {
        return requestHasBeenCanceled;
    }

    public void setRequestHasBeenCanceled(boolean requestHasBeenCanceled) {
        this.requestHasBeenCanceled = requestHasBeenCanceled;
    }

    /**
     * Whether an agent exception is set.
     * @return true if an AgentException is present.
     */
    public boolean hasErrors() {
        return agent_exception != null;
    }

    /**
     * Deserialize the token into an access token.
     * @return AccessToken.
     */
    public AccessToken toAccessToken() {
        return accessTokenSerializer.fromString(token);
    }

    /**
     * Get the Auth code for the request.
     * @return AuthCode.
     */
    public AuthCode toAuthCode() {
        return authCodeSerializer.fromString(authCode);
    }

    /**
     * Convert this response to a runner response.
     * @return success or error response.
     */
    public RunnerResponse<AccessToken> toRunnerResponse() {
        // Checks run in a fixed order: a set exception wins over cancellation, and cancellation
        // wins over a result, so a canceled response that also has an exception reports the
        // exception. With neither, isAuthCode picks the auth-code or token deserializer.
        RunnerResponse r;
        if (hasErrors()) {
            r = RunnerResponse.error(getAgent_exception());
        } else if (isRequestHasBeenCanceled()) {
            r = RunnerResponse.error(new RequestCanceledException());
        } else {
            if (isAuthCode) {
                r = RunnerResponse.success(toAuthCode());
            } else {
                r = RunnerResponse.success(toAccessToken());
            }
        }
        return r;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // The layout is: byte isAuthCode, string authCode, string token, int canceled flag,
            // string remTransaction, int length, then the exception bytes when the length is
            // non-zero. readFromParcel reads the same order.
            dest.writeByte((byte) (isAuthCode ? 1 : 0));
            dest.writeString(authCode);
            dest.writeString(token);
            dest.writeInt(requestHasBeenCanceled ? 1 : 0);
            dest.writeString(remTransaction);
            if (agent_exception != null) {
                ByteArrayOutputStream arrayStream = new ByteArrayOutputStream();
                ObjectOutputStream objectStream = new ObjectOutputStream(arrayStream);
                try {
                    // Any non-serializable object reachable from the exception raises
                    // NotSerializableException.
                    objectStream.writeObject(agent_exception);
                } catch (NotSerializableException e) {
                    // The fallback keeps only the message, with the serialization failure as its
                    // cause, and is written after whatever the failed write left in the stream.
                    AuthenticationException fallbackException = new AuthenticationException(agent_exception.getMessage(), e);
                    objectStream.writeObject(fallbackException);
                }
                objectStream.close();
                byte[] byteArray = arrayStream.toByteArray();
                // The length goes first so the reader can size its buffer; 0 means no exception,
                // which a serialized stream never yields because it always starts with a header.
                dest.writeInt(byteArray.length);
                dest.writeByteArray(byteArray);
            } else {
                dest.writeInt(0);
            }
        } catch (IOException e) {
            // ByteArrayOutputStream does no real I/O, so an IOException here comes from
            // serialization itself; it is rethrown unchecked because writeToParcel cannot declare
            // it.
            throw new IllegalStateException(e);
        }

    }

    public void readFromParcel(Parcel p) {
        // A byte of 1 means true; any other value reads as false.
        isAuthCode = p.readByte() == 1;
        authCode = p.readString();
        token = p.readString();
        requestHasBeenCanceled = p.readInt() == 1;
        remTransaction = p.readString();

        int agent_exception_bytearray_length = p.readInt();
        if (agent_exception_bytearray_length != 0) {
            // The buffer is sized to the written length, as readByteArray expects an array of the
            // same size.
            byte[] buffer = new byte[agent_exception_bytearray_length];
            try {
                p.readByteArray(buffer);
                ObjectInputStream inputStream = new Utils.ExceptionInputStream(new ByteArrayInputStream(buffer));
                try {
                    agent_exception = (AgentException) inputStream.readObject();
                } catch (WriteAbortedException e) {
                    Timber.e(e);
                    agent_exception = (AgentException) inputStream.readObject();
                }
            } catch (Exception e) {
                // Any decoding failure, including an object that is not an AgentException, is
                // rethrown unchecked so the parcel read fails.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final Parcelable.Creator<APIResponse> CREATOR = new Parcelable.Creator<APIResponse>() {
        public APIResponse createFromParcel(Parcel in) {
            // checkNotNull throws at once on a null parcel.
            Preconditions.checkNotNull(in);
            return new APIResponse(in);
        }

        public APIResponse[] newArray(int size) {
            return new APIResponse[size];
        }
    };
}
