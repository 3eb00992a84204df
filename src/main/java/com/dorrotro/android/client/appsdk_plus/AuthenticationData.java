package com.dorrotro.android.client.appsdk_plus;

import java.util.HashMap;

public class AuthenticationData {

    /**
     * Key under which the server-reported user name is stored in profileData.
     */
    public static final String USER_NAME = "userName";

    /**
     * Session data which may be required for all the future operations on the remote server.
     */
    public SessionData sessionData;

    /**
     * User data which has profile data of the user.
     */
    public HashMap<String, String> profileData;
}
