package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;

import java.util.List;

/** UAF ASM AuthenticatorInfo of one authenticator (GetInfo). */
public class AuthenticatorInfo {
	@Expose public short authenticatorIndex;
	@Expose public List<Version> asmVersions;
	@Expose public boolean isUserEnrolled;
	@Expose public boolean hasSettings;
	@Expose public String aaid;
	@Expose public String assertionScheme;
	@Expose public short authenticationAlgorithm;
	@Expose public List<Short> attestationTypes;
	@Expose public long userVerification;
	@Expose public short keyProtection;
	@Expose public short matcherProtection;
	@Expose public long attachmentHint;
	@Expose public boolean isSecondFactorOnly;
	@Expose public boolean isRoamingAuthenticator;
	@Expose public List<String> supportedExtensionIDs;
	@Expose public short tcDisplay;
	@Expose public String tcDisplayContentType;
	@Expose public List<DisplayPNGCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
	@Expose public String title;
	@Expose public String description;
	@Expose public String icon;

	/** A copy whose fields may be changed without touching this object (lists are shared). */
	public AuthenticatorInfo shallowCopy() {
		AuthenticatorInfo c = new AuthenticatorInfo();
		c.authenticatorIndex = authenticatorIndex;
		c.asmVersions = asmVersions;
		c.isUserEnrolled = isUserEnrolled;
		c.hasSettings = hasSettings;
		c.aaid = aaid;
		c.assertionScheme = assertionScheme;
		c.authenticationAlgorithm = authenticationAlgorithm;
		c.attestationTypes = attestationTypes;
		c.userVerification = userVerification;
		c.keyProtection = keyProtection;
		c.matcherProtection = matcherProtection;
		c.attachmentHint = attachmentHint;
		c.isSecondFactorOnly = isSecondFactorOnly;
		c.isRoamingAuthenticator = isRoamingAuthenticator;
		c.supportedExtensionIDs = supportedExtensionIDs;
		c.tcDisplay = tcDisplay;
		c.tcDisplayContentType = tcDisplayContentType;
		c.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
		c.title = title;
		c.description = description;
		c.icon = icon;
		return c;
	}

	@Override
	public String toString() {
		return aaid + " (" + title + "), index " + authenticatorIndex + ", scheme " + assertionScheme
				+ ", algorithm " + authenticationAlgorithm + ", userVerification " + userVerification
				+ ", enrolled " + isUserEnrolled;
	}
}
