package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (firebase-iid, not served): there is no Firebase
 * server, so the token is this process's own instance id, made once.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
