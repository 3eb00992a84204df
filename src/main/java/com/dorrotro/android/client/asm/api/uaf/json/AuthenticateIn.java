/*
 * Holds an authentication request deserialized by Gson and checks it. isValid requires an appID of
 * 1 to 512 characters and a non-empty finalChallenge; when transaction is present, it must be
 * non-empty and every entry must pass Transaction.isValid. keyIDs is not checked. Each transaction
 * needs content and a content type of exactly "text/plain" or "image/png", content that passes the
 * Base64 validator, and PNG display characteristics for images.
 */
package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.utils.Logger;

import java.util.List;

/**
 * Authentication request parameters passed by the ASM to the Authenticator
 */
public class AuthenticateIn {

    private final static String logTag = AuthenticateIn.class.getSimpleName();

    @Expose
    public String                         appID;
    @Expose
    public String                         finalChallenge;
    @Expose
    public List<Transaction>              transaction;
    @Expose
    public List<String>                   keyIDs;

    public boolean isValid () {

        // appID and finalChallenge are mandatory
        if (appID == null || appID.isEmpty() || appID.length() > 512) {
            return false;
        }
        if (finalChallenge == null || finalChallenge.isEmpty()) {
            return false;
        }
        
        // If the field exist then it can't be empty or have an invalid record
        if (transaction != null) {
        
            if (transaction.isEmpty()) {
                return false;
            }
            
            for (Transaction entry : transaction) {
                // A single null or invalid entry rejects the whole request.
                if ((entry == null) || (entry.isValid () != true)) {
                    return false;
                }
            }
        }
        
        return true;
    }

    public static class Transaction {

        @Expose
        public String                         content;
        @Expose
        public String                         contentType;
        @Expose
        public DisplayPNGCharacteristicsDescriptor    tcDisplayPNGCharacteristics;
        
        public boolean isValid () {

            // Content and content type are mandatory
            if (content == null || contentType == null) {
                
                // The nested class uses the enclosing class's log tag, since it declares none of
                // its own.
                Logger.e( logTag, "Transaction content is missing");
                return false;
            }
            int maxContentLen;
            if (!contentType.equals ("text/plain") && !contentType.equals ("image/png")) {

                Logger.e( logTag, "Transaction content type is invalid");
                return false;
            }

            // content can't be empty or have an invalid format
            maxContentLen = contentType.equals ("text/plain") ? 200 : Integer.MAX_VALUE;
            
            if (!Validator.isValidBase64Format (content, 1, maxContentLen)) {
                
                Logger.e( logTag, "Transaction content is invalid");
                return false;
            }
            
            // If content type is "image/png" this field is mandatory
            if (contentType.equals ("image/png") && tcDisplayPNGCharacteristics == null) {
                
                Logger.e( logTag, "Transaction PNG characteristics is missing");
                return false;
            }
            
            return true;
        }
    }
}
