package com.dorrotro.android.client.appsdk.uaf;

import android.content.Intent;

import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.Outcome;
import com.google.gson.Gson;

import org.fidoalliance.uaf.client.UAFMessage;

/** Reads a FIDO client's *_RESULT intent into the app SDK's FidoOut. */
public class UafIntentParser {
    public static FidoOut parseUafResponseIntent(Intent intent) {
        FidoOut out = new FidoOut();
        if (intent == null) {
            out.fidoStatus = ResultType.CANCELED;
            return out;
        }
        short errorCode = intent.getShortExtra("errorCode", Outcome.FAILURE.getUafErrorCode());
        out.fidoStatus = ResultType.fromOutcome(Outcome.fromUafErrorCode(errorCode));
        String message = intent.getStringExtra("message");
        if (message != null) {
            UAFMessage uafMessage = new Gson().fromJson(message, UAFMessage.class);
            out.fidoResponse = uafMessage == null ? null : uafMessage.uafProtocolMessage;
        }
        out.discoveryData = intent.getStringExtra("discoveryData");
        return out;
    }
}
