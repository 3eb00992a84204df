/*
 * Dispatches JSON ASM requests to the authenticators registered on it and returns every reply as
 * JSON. process parses the request with a strict Gson instance. GetInfo gathers info from all
 * authenticators, while every other request type picks one authenticator by index, checks its ASM
 * version and calls the matching operation. An authenticator's index is its position in the list
 * that addAuthenticator appends to, so registration order fixes the indices. Any failure becomes
 * an outcome code on the reply instead of an exception.
 */
package com.dorrotro.android.uaf.asm;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorrotro.android.client.asm.api.AsmException;
import com.dorrotro.android.client.asm.api.uaf.IUafAsmApi;
import com.dorrotro.android.client.asm.api.uaf.json.ASMRequest;
import com.dorrotro.android.client.asm.api.uaf.json.ASMResponse;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticateIn;
import com.dorrotro.android.client.asm.api.uaf.json.AuthenticatorInfo;
import com.dorrotro.android.client.asm.api.uaf.json.DeregisterIn;
import com.dorrotro.android.client.asm.api.uaf.json.GetInfoOut;
import com.dorrotro.android.client.asm.api.uaf.json.RegisterIn;
import com.dorrotro.android.client.asm.core.uaf.AuthenticatorCore;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.StrictTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ASM implements IUafAsmApi
{

    private static final String TAG = ASM.class.getSimpleName();

    private Context context;
    private List<AuthenticatorCore> authenticators = new ArrayList<AuthenticatorCore>();
    private Gson gson;

    public ASM(Context context)
    {
        gson = StrictTypeAdapter.GsonBuilder().create();
        this.context = context;
    }

    private ASMResponse getAuthenticatorsInfo()
    {
        GetInfoOut out = new GetInfoOut();
        ASMResponse response = new ASMResponse();

        for (int i = 0; i < authenticators.size(); i++)
        {
            try
            {
                // The index is set to the list position on the object returned by shallowCopy. A
                // disconnected authenticator leaves a gap: with three registered and the second
                // disconnected, the result lists indices 0 and 2, which still match
                // getAuthenticator lookups.
                AuthenticatorInfo authInfo = authenticators.get(i).getInfo().shallowCopy();
                authInfo.authenticatorIndex = (short) i;
                out.Authenticators.add(authInfo);
            }
            catch (AsmException e)
            {
                if (e.error().equals(Outcome.AUTHENTICATOR_DISCONNECTED))
                {
                    // A disconnected authenticator is skipped instead of failing the whole request
                    Logger.w(TAG, "Authenticator is disconnected, skip adding into the list", e);
                }
                else
                {
                    // Since it is Asm specific exception, let the core exception handler handle it.
                    throw e;
                }
            }
        }

        response.responseData = (JsonObject) gson.toJsonTree(out);
        response.setOutcome(Outcome.SUCCESS);
        return response;
    }

    /**
     * An out-of-range or negative index makes List.get throw, and that is turned into a FAILURE
     * AsmException so process reports it like any other ASM error.
     */
    private AuthenticatorCore getAuthenticator(short i)
    {
        try
        {
            return authenticators.get(i);
        }
        catch (Exception e)
        {
            throw new AsmException(Outcome.FAILURE, "Incorrect authenticatorIndex");
        }
    }

    public void addAuthenticator(AuthenticatorCore authenticator)
    {
        authenticators.add(authenticator);
    }

    @Override
    public String process(String request, Activity activity, String param)
    {
        Logger.d(TAG, "AUTHENTICATOR_JSON_MSG_REQUEST: " + request);

        ASMResponse response = new ASMResponse();

        try
        {
            ASMRequest req = gson.fromJson(request, ASMRequest.class);
            ASMRequest.RequestType requestType = req.requestType;

            // GetInfo needs neither authenticatorIndex nor asmVersion; every other request type
            // needs both.
            if (requestType == ASMRequest.RequestType.GetInfo)
            {
                response = getAuthenticatorsInfo();
            }
            else
            {
                // A missing authenticatorIndex throws on unboxing and is reported as FAILURE by
                // the catch below.
                AuthenticatorCore authenticator = getAuthenticator(req.authenticatorIndex.shortValue());
                // A request without asmVersion, or with one the chosen authenticator does not
                // list, is refused with NOT_SUPPORTED before its args are parsed.
                if (req.asmVersion != null && authenticator.hasAsmVersion(req.asmVersion))
                {
                    switch (requestType)
                    {
                        case Register:
                            // args are parsed into the input type of each operation; only Register
                            // and Authenticate receive the activity, and GetRegistrations and
                            // OpenSettings use neither args nor exts.
                            response = authenticator.register(gson.fromJson(req.args, RegisterIn.class), req.exts, activity, param);
                            break;
                        case Authenticate:
                            response = authenticator.authenticate(gson.fromJson(req.args, AuthenticateIn.class), req.exts, activity, param);
                            break;
                        case Deregister:
                            response = authenticator.deregister(gson.fromJson(req.args, DeregisterIn.class), req.exts, param);
                            break;
                        case GetRegistrations:
                            response = authenticator.getRegistrations(param);
                            break;
                        case OpenSettings:
                            response = authenticator.openSettings();
                            break;
                        default:
                            throw new AsmException(Outcome.FAILURE, "Unknown command");
                    }
                }
                else
                {
                    throw new AsmException(Outcome.NOT_SUPPORTED, "ASM Version " + req.asmVersion + " is not supported.");
                }
            }

        }
        catch (Exception e)
        {
            Logger.e(TAG, "Failure while processing ASM request", e);
            // An AsmException keeps its own outcome and any other exception maps to FAILURE; the
            // response is the one created before the try, since it is replaced only on success.
            response.setOutcome(e instanceof AsmException ? ((AsmException) e).error() : Outcome.FAILURE);
        }

        // An empty exts list is cleared so the reply never carries an empty array there.
        if (response.exts != null && response.exts.isEmpty()) response.exts = null;

        return gson.toJson(response);
    }

}
