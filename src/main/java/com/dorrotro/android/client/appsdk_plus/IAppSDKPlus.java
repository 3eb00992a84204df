package com.dorrotro.android.client.appsdk_plus;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dorrotro.android.client.extension.IExtensionList;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Abstract class which declares all methods of AppSDKPlus.
 */
public abstract class IAppSDKPlus {
	/** An extra key name which can be contained in <b><i>extras</i></b> */
	public static final String EXTRA_KEY_OPTIONS = "options";
	/**
	 * Key under which a correlation identifier is carried.
	 */
	public static final String CORRELATIONID = "correlationId";
	public static final String GATEWAY_REG_FOLDER  = "/nnlgateway/nnl/reg";
	public static final String GATEWAY_AUTH_FOLDER = "/nnlgateway/nnl/auth";
	
	/**
	 * 
	 * @param mAppSdkPlusConfig
	 */
	public IAppSDKPlus(AppSdkPlusConfig mAppSdkPlusConfig) { 
		// The config is held by reference, so setSendDiscoveryInfo writes into the caller's own
		// instance.
		this.mAppSdkPlusConfig = mAppSdkPlusConfig; 
	}
	
	/**
	 * These short overloads pass null extras, so every implementation must accept a null extras
	 * map.
	 */
	public SessionData register(Activity activity, SessionData sessionData) { return register(activity, sessionData, null); } 
	public AuthenticationData authenticate(Activity activity, SessionData sessionData) { return authenticate(activity, sessionData, null); }
	public AuthenticationData transact(Activity activity, SessionData sessionData, String transactionText) { return transact(activity, sessionData, transactionText, null); }	
	public void checkRegPossible(Activity activity, SessionData sessionData) { checkRegPossible(activity, sessionData, null); } 
	public void checkAuthPossible(Activity activity, SessionData sessionData) { checkAuthPossible(activity, sessionData, null); } 
	public void checkTransPossible(Activity activity, SessionData sessionData, String transactionText) { checkTransPossible(activity, sessionData, transactionText, null); }
    /**
     * The id is passed as the appIDURL argument, with a null aaid.
     */
    public void clearLocalRegistrations(Activity activity, String appIDURL) { clearLocalRegistrations(activity, appIDURL, null); }
	public Fragment manageRegistrations(Activity activity, SessionData sessionData) { return manageRegistrations(activity, sessionData, null); }

	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param extras
	 * @return
	 */
	public abstract SessionData register(Activity activity, SessionData sessionData, HashMap<String, String> extras);
	
	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param extras
	 * @return
	 */
	public abstract AuthenticationData authenticate(Activity activity, SessionData sessionData, HashMap<String, String> extras);
	
	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param transactionText
	 * @param extras
	 * @return
	 */
	public abstract AuthenticationData transact(Activity activity, SessionData sessionData, String transactionText, HashMap<String, String> extras);
	
	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param extras
	 */
	public abstract void checkRegPossible(Activity activity, SessionData sessionData, HashMap<String, String> extras);
	
	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param extras
	 */
	public abstract void checkAuthPossible(Activity activity, SessionData sessionData, HashMap<String, String> extras);

	/**
	 * Overloads that check against an app ID URL (and a policy) instead of a SessionData object.
	 */
	public abstract void checkAuthPossible(Activity activity, String appIDURL);

	public abstract void checkAuthPossible(Activity activity, String appIDURL, String policy);
	
	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param transactionText
	 * @param extras
	 */
	public abstract void checkTransPossible(Activity activity, SessionData sessionData, String transactionText, HashMap<String, String> extras);
		
	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param extras
	 * @return
	 */
	public abstract Fragment manageRegistrations(Activity activity, SessionData sessionData, HashMap<String, String> extras);

    /**
     *
     * @param context
     * @param appIDURL
     * @param aaid
     */
    public abstract void clearLocalRegistrations(Activity context, String appIDURL, String aaid);
	
	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param extras
	 * @return
	 */
	public abstract JSONArray getRegistrations(Activity activity, SessionData sessionData, HashMap<String, String> extras);
	
	/**
	 * 
	 * @param activity
	 * @param sessionData
	 * @param registrationID
	 * @param extras
	 */
	public abstract void deleteRegistration(Activity activity, SessionData sessionData, String registrationID, HashMap<String, String> extras);

	/**
	 * Supported server adapter types.
	 */
	public enum ServerAdapter { JSON, COOKIE, OIDC, OPENAM, PING }

	/**
	 * Set table of extensions.
	 * @param extensions
	 */
	public void setExtensions(IExtensionList extensions) { 
		// Held by reference and replaced on each call; until then mExtensions is null.
		mExtensions = extensions; 
	}
	
	/**
	 * Held by reference; mSessionKeys stays null until this is called.
	 */
	public void setSessionKeys(List<String> keys) { 
		mSessionKeys = keys; 
	}
	public void setSendDiscoveryInfo(boolean isEnable) { 
		// Throws NullPointerException if the adapter was built with a null config.
		mAppSdkPlusConfig.sendDiscoveryInfo = isEnable; 
	}

	/** Configuration data of AppSDKPlus */
	protected AppSdkPlusConfig mAppSdkPlusConfig;
	/** List of extensions */
	protected IExtensionList mExtensions;
	/** List of session keys */
	protected List<String> mSessionKeys = null;
}
