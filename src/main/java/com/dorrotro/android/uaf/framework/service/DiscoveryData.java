/*
 * Data objects of the FIDO UAF DiscoveryData that the DISCOVER intent returns as JSON. Every field
 * carries @Expose, because UafIntentProcessor serializes them with a Gson that drops fields
 * without it.
 */
package com.dorrotro.android.uaf.framework.service;

import com.dorrotro.android.client.asm.api.uaf.json.DisplayPNGCharacteristicsDescriptor;
import com.dorrotro.android.client.asm.api.uaf.json.Version;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/** FIDO UAF DiscoveryData: the client, the UAF versions it speaks and its authenticators. */
public class DiscoveryData {
    /** FIDO UAF Authenticator as the client reports it. */
    public static class Authenticator {
        @Expose public String title;
        @Expose public String aaid;
        @Expose public String description;
        /**
         * Starts as an empty list, so Gson writes [] until versions are added; fields left null
         * are left out of the JSON by Gson's default.
         */
        @Expose public List<Version> supportedUAFVersions = new ArrayList<>();
        @Expose public String assertionScheme;
        @Expose public short authenticationAlgorithm;
        /**
         * No default, so the field is left out of the JSON unless it is set.
         */
        @Expose public List<Short> attestationTypes;
        @Expose public long userVerification;
        @Expose public short keyProtection;
        @Expose public short matcherProtection;
        @Expose public long attachmentHint;
        @Expose public boolean isSecondFactorOnly;
        @Expose public short tcDisplay;
        @Expose public String tcDisplayContentType;
        /**
         * Null unless set, so the field is missing from the JSON of an authenticator without a PNG
         * display.
         */
        @Expose public List<DisplayPNGCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
        @Expose public String icon;
        @Expose public List<String> supportedExtensionIDs;
    }

    @Expose public String clientVendor;
    @Expose public Version clientVersion;
    @Expose public List<Version> supportedUAFVersions = new ArrayList<>();
    /**
     * Holds the nested DiscoveryData.Authenticator, not the package's Authenticator class.
     */
    @Expose public List<Authenticator> availableAuthenticators = new ArrayList<>();
}
