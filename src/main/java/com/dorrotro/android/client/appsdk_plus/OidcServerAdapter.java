package com.dorrotro.android.client.appsdk_plus;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.google.api.client.auth.oauth2.AuthorizationRequestUrl;
import com.google.gson.Gson;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.HttpClient;
import com.dorrotro.android.client.utils.Logger;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds an OpenID Connect authorization request for INIT_AUTH. All other operations go to
 * DefaultServerAdapter, and FINISH_AUTH has redirects turned off.
 */
public class OidcServerAdapter implements IServerAdapter {
		
	/** "client_id" */
	public static final String EXTRA_KEY_CLIENT_ID = "client_id";
	/** "redirect_uri" */
	public static final String EXTRA_KEY_REDIRECT_URL = "redirect_uri";
	/** "scope" */
	public static final String EXTRA_KEY_SCOPE = "scope";
	/** "nonce" */
	public static final String EXTRA_KEY_NONCE = "nonce";
	/** "response_types" */
	public static final String EXTRA_KEY_RESPONSE_TYPES = "response_types";
	/** "state" */
	public static final String EXTRA_KEY_STATE = "state";	
	/** "openid" */
	public static String OIDC_OPENID_SCOPE = "openid";
	/** id_token token */
	public static String[] OIDC_RESPONSE_TYPES = {"id_token", "token"};
	
	/** nnlMessage */
	public static String NNL_MESSAGE_PARAM_NAME = "nnlMessage";
	/** id_token */
	public static String ID_TOKEN_PARAM_NAME = "id_token";
	/** token */
	public static String RESPONSE_TYPE_TOKEN = "token";
	/** access_token */
	public static String ACCESS_TOKEN_PARAM_NAME = "access_token";
	/** code */
	public static String RESPONSE_TYPE_CODE = "code";
																																							
	/** Log tag */
	private static final String logTag = OidcServerAdapter.class.getSimpleName();
	
	/** A default server adapter */
	private DefaultServerAdapter defaultAdapter;
	/** A list of requested response types */
	private List<String> responseTypes = null;
	
	/** Context.*/
	private Context context;
	/** Configuration data */
	protected AppSDKConfig mConfig;
	/** Server request headers */
	protected Map<String, String> mReqHeaders;
	
	/**
	 * Creates an OIDC server adapter.
	 * @param context
	 * @param sessionTable This table contains all type of sessions which will be used by the ServerAdapter.
	 */
	public OidcServerAdapter(Context context, HashMap<String, Pair<SessionType, SessionType>> sessionTable) {
				
		this.context = context;
		this.mConfig = AppSDKConfig.getInstance(context);
		
		// Without a table, a single "default" entry mapping JSON to JSON is used.
		if(sessionTable == null) {
			
			sessionTable = new HashMap<String, Pair<SessionType, SessionType>>();
			sessionTable.put("default", new Pair<SessionType, SessionType>(SessionType.JSON, SessionType.JSON));
		}
		
		this.defaultAdapter = new DefaultServerAdapter(sessionTable, this.context);
	}

	/**
	 * Constructor
	 * @param context
	 */
	public OidcServerAdapter(Context context) {
		
		this(context, null);
	}
	
	/**
	 * Create a request to the server
	 * @param serverUrl An URL string for web API.
	 * @param gatewayJson Gateway message sent to the server.
	 * @param extras Additional data. In case of OpenID Connect, values in extras would be
	 * set in OpenID Connect request parameter.
	 * @param operation Type of operation. INIT_AUTH builds an OpenID Connect request,
	 * other operations are handled by the default server adapter.
	 * @return A HTTP client created and set-up objects.
	 */
	@Override
	public HttpClient createRequest(String serverUrl, GatewayJSON gatewayJson, HashMap<String, String> extras, String operation) {
		
		HttpClient client = null;
			
		// operation must be non-null. For INIT_AUTH, extras must hold nonce, client_id and
		// redirect_uri; response_types, scope and state are optional.
		if(operation.equals("INIT_AUTH")) {		
				
			if(extras == null) {
				throw new AppSDKException(ResultType.FAILURE, "extras parameter not provided, OIDC requires some mandatory values in extras");
			}
			
			String nonceValue = extras.get(EXTRA_KEY_NONCE);
			if(nonceValue == null) {
				throw new AppSDKException(ResultType.FAILURE, "nonce must be set for OIDC authentication");
			}
			
			String clientId = extras.get(EXTRA_KEY_CLIENT_ID);
			if(clientId == null) {
				throw new AppSDKException(ResultType.FAILURE, "OAUTH/OIDC client ID not provided");
			}						
			
			String redirectUri = extras.get(EXTRA_KEY_REDIRECT_URL);
			if(redirectUri == null) {
				throw new AppSDKException(ResultType.FAILURE, "OIDC redirect uri not provided");
			}			
			
			String responseTypeStr = extras.get(EXTRA_KEY_RESPONSE_TYPES);
			if(responseTypeStr == null) {
				// Stored in a field that getSessionData reads. INIT_AUTH must therefore go through
				// createRequest on this instance before INIT_AUTH or FINISH_AUTH responses are
				// parsed.
				responseTypes = Arrays.asList(OIDC_RESPONSE_TYPES);
			} else {
				// Space-separated: "id_token token" gives two entries, "code" gives one. Repeated
				// spaces give empty entries.
				responseTypes = Arrays.asList(responseTypeStr.split(" "));
			}
			
			AuthorizationRequestUrl builder = new AuthorizationRequestUrl(serverUrl, clientId, responseTypes);
			
			builder.set(EXTRA_KEY_NONCE, nonceValue);
			builder.setRedirectUri(redirectUri);
			
			String scopeStr = extras.get(EXTRA_KEY_SCOPE);
			if(scopeStr == null) {
				scopeStr = OIDC_OPENID_SCOPE;
			} else if(!scopeStr.contains(OIDC_OPENID_SCOPE)){
				scopeStr = OIDC_OPENID_SCOPE + " " + scopeStr;
			}
			
			builder.setScopes(Arrays.asList(scopeStr.split(" ")));
			
			String stateStr = extras.get(EXTRA_KEY_STATE);
			if(stateStr != null) {
				builder.setState(stateStr);
			}
			
			// The gateway message travels as JSON in the nnlMessage query parameter of the GET
			// URL.
			String nnlMessageStr = (new Gson()).toJson(gatewayJson);
			builder.set(NNL_MESSAGE_PARAM_NAME, nnlMessageStr);								

			String url = builder.build();				
		
			try {
				client = new HttpClient(url, HttpClient.HttpMethod.GET, context);
			} catch (MalformedURLException e) {
				throw new AppSDKException(ResultType.FAILURE, "Malformed server URL "+url);
			}
			
		    // Headers from setSessionData are added here only for INIT_AUTH. Other operations get
		    // them through defaultAdapter.setSessionData.
		    if(mReqHeaders != null) {
		    	for(String key : mReqHeaders.keySet()) {
		    		client.addHeader(key, mReqHeaders.get(key));
		    	}
		    }
		    
		} else {
						
			client = this.defaultAdapter.createRequest(serverUrl, gatewayJson, extras, operation);
			
			if(operation.equals("FINISH_AUTH")) {
				// Redirects stay unfollowed so getSessionData can read the redirect's Location
				// header.
				client.setFollowRedirects(false);
			}
		}
		
		return client;
	}
	
	/**
	 * Obtain session data used by sdk core
	 * @param client An instance of HttpClient that is used to send request and receive a response.
	 * @param sessionKeys Sets of required session data. to confirm relevant session keys and values
	 * @param operation Type of OpenID Connect operation. The preset values are INIT_AUTH and FINISH_AUTH.
	 * @return A set of session data used by sdk core
	 */
	@Override
	public SessionData getSessionData(HttpClient client, List<String> sessionKeys, String operation) {
				
		SessionData sessionData = new SessionData();
		
		if(operation.equals("INIT_AUTH") ||
		   operation.equals("FINISH_AUTH")) {
			
			// Only the first Location value is used.
			List<String> location = client.getHeader("Location");
						
			if(location == null || location.isEmpty()) {
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. \"Location\" is missing.");
			}
			
			if((location.get(0) == null) || location.get(0).isEmpty()) {
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. redirect uri is null.");
			}		
				
			Uri uri = Uri.parse(location.get(0));
			// Outside the code flow, OAuth 2.0 returns parameters in the fragment. The fragment is
			// re-parsed as a query: "#id_token=a&access_token=b" becomes
			// "?id_token=a&access_token=b".
			if(!responseTypes.contains(RESPONSE_TYPE_CODE)) {
				
				if(uri.getEncodedFragment() == null) {
					throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. Fragment is missing.");
				}
				
				uri = new Uri.Builder().encodedQuery(uri.getEncodedFragment()).build();
			}
			
			Set<String> names = uri.getQueryParameterNames();
			// An OAuth error response: every parameter is logged, then SERVER_ERROR is thrown.
			if(names.contains("error")) {
				
				for(String name : names) {
					Logger.e(logTag, "OAuth/OIDC " +name +": "+uri.getQueryParameter(name));  
				}
				Logger.e(logTag, "error code "+uri.getQueryParameter("error")); 
				throw new AppSDKException(ResultType.SERVER_ERROR); 
			}
			
			if(responseTypes.contains(ID_TOKEN_PARAM_NAME) && !names.contains(ID_TOKEN_PARAM_NAME)) {
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. id_token is missing.");
			}
			
			// Response type "token" is answered by the access_token parameter, not by "token".
			if(responseTypes.contains(RESPONSE_TYPE_TOKEN) && !names.contains(ACCESS_TOKEN_PARAM_NAME)) {
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. access_token is missing.");
			}			
			
			if(responseTypes.contains(RESPONSE_TYPE_CODE) && !names.contains(RESPONSE_TYPE_CODE)) {
				throw new AppSDKException(ResultType.SERVER_ERROR, "Malformed server response. code is missing.");
			}			

			for(String name : names) {
				
				// A null or empty sessionKeys list keeps every parameter. Otherwise only the
				// listed names are kept.
				if(sessionKeys != null && !sessionKeys.isEmpty()) {
					if(sessionKeys.contains(name)) {
						sessionData.put(name, uri.getQueryParameter(name));
					}  
				} else {
					sessionData.put(name, uri.getQueryParameter(name));
				}
			}
		} else {
			
			sessionData = defaultAdapter.getSessionData(client, sessionKeys, operation);
		}
		
		return sessionData;
	}
	
	/**
	 * Set/update some session data to call REST Web API
	 * @param sessionData A set of session data used by sdk core
	 */
	@Override
	public void setSessionData(SessionData sessionData) {
		
		// Null or empty session data leaves earlier headers in place but is still passed to the
		// default adapter.
		if(sessionData != null && sessionData.size() > 0) {
			
			// Rebuilt on each non-empty call, so keys absent from the new data are dropped.
			mReqHeaders = new HashMap<String, String>();
			for(String key : sessionData.getMap().keySet()) {
				mReqHeaders.put(key, sessionData.getMap().get(key));
			}
		} 
		
		this.defaultAdapter.setSessionData(sessionData);			
	}
}
