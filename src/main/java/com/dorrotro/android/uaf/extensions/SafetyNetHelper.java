/*
 * Obtains a SafetyNet attestation built from the request's FC_PARAMS_KEY value and adds its JWS
 * result, or a short failure marker, as an extension. start checks the sendSafetyNet mode, resets
 * state, then checks Play services, the API key and the FC parameters before starting an
 * asynchronous attest call. Its success or failure callback stores the result and releases the
 * semaphore. finish, called afterwards, waits up to five seconds for that release if no result is
 * set yet, adds the extension and clears started. Any early failure in start sets a marker
 * directly, so finish does not wait.
 */
package com.dorrotro.android.uaf.extensions;

import android.content.Context;
import android.util.Base64;

import com.garletra.android.framework.service.Mfac;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dorrotro.android.client.extension.IExtensionList;
import com.dorrotro.android.client.extension.IExtensionProcessor;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SafetyNetHelper implements OnFailureListener, OnSuccessListener<SafetyNetApi.AttestationResponse>, IExtensionProcessor {
	private static final String logTag = SafetyNetHelper.class.getSimpleName();
	private Context context;
	/**
	 * Starts with no permits, so finish blocks until a callback releases one.
	 */
	private final Semaphore attestationSemaphore = new Semaphore(0, true);
	/**
	 * Stays null while the attestation is pending; finish treats null as still waiting.
	 */
	private String jwsResult = null;
	private boolean started = false;

	public SafetyNetHelper(Context context) {
		this.context = context;
	}

	@Override
	public void start(IExtensionList extensions, HashMap<IExtensionProcessor.ExtProcParamKey, String> extProcParams) {
		// check Mfac config for extension mode
		boolean[] present = new boolean[] { extensions.getExtension("fido.uaf.safetynet") != null };

		Mfac mfac = Mfac.Instance();
		AppSDKConfig config = mfac.getConfig();
		String configValue = config.get(AppSDKConfig.Key.sendSafetyNet).getAsString();
		AppSDKConfig.ExtensionMode extensionMode = AppSDKConfig.ExtensionMode.valueOf(configValue);
		switch (extensionMode) {
			// never returns even when the caller requested the extension, and only logs that case.
			case never:
				// do nothing
				if (present[0]) Logger.i(logTag, "SafetyNet extension processing disabled");
				return;
			case requested:
				// by default we have no extension set by RP so we do nothing
				if (!present[0]) return;
			case always:
				// continue to extension processing
				break;
			default:
				return;
		}

		started = true;
		jwsResult = null;
		// Clears any permit left by a callback from an earlier run, so that old permit cannot
		// satisfy this run's wait.
		attestationSemaphore.drainPermits();

		if (present[0]) extensions.removeExtension("fido.uaf.safetynet");

		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int connectionResult = googleApiAvailability.isGooglePlayServicesAvailable(context);
		switch (connectionResult) {
			case ConnectionResult.SUCCESS:
				// continue with attestation
				break;

			// Play services are unusable on the device: these cases are marked "p", unlike the "a"
			// used for every other failure.
			case ConnectionResult.SERVICE_MISSING:
			case ConnectionResult.SERVICE_INVALID:
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
			case ConnectionResult.SERVICE_DISABLED:
			case ConnectionResult.API_UNAVAILABLE:
				Logger.w(logTag, "Google play services is not available");
				jwsResult = "p";
				return;

			case ConnectionResult.SIGN_IN_REQUIRED:
			case ConnectionResult.SIGN_IN_FAILED:
			case ConnectionResult.RESOLUTION_REQUIRED:
			case ConnectionResult.LICENSE_CHECK_FAILED:
			case ConnectionResult.NETWORK_ERROR:
			case ConnectionResult.INTERNAL_ERROR:
			case ConnectionResult.DEVELOPER_ERROR:
			case ConnectionResult.TIMEOUT:
			case ConnectionResult.CANCELED:
			case ConnectionResult.INTERRUPTED:
			case ConnectionResult.INVALID_ACCOUNT:
			// Any other status, including codes not listed here, counts as a connection error.
			default:
				Logger.w(logTag, "Google play services connection error: " + connectionResult);
				jwsResult = "a";
				return;
		}

		JsonElement apiKey = config.get(AppSDKConfig.Key.googleApiKey);
		// A JSON-null key stops here with the "a" marker before any attest call is made.
		if (apiKey.isJsonNull()) {
			Logger.e(logTag, "Google API key is not provided, API key should be added in " +
					"mfac_config.json with googleApiKey field name.");
			jwsResult = "a";
			return;
		}

		String fcParams = extProcParams.get(ExtProcParamKey.FC_PARAMS_KEY);
		if (fcParams == null)
		{
			Logger.e(logTag, "FC_PARAMS_KEY is not set");
			jwsResult = "a";
			return;
		}

		byte[] nonce_data = createNonce(fcParams.getBytes(Charsets.utf8Charset));
		if (nonce_data == null)
		{
			Logger.e(logTag, "Failed to create nonce");
			jwsResult = "a";
			return;
		}

		SafetyNetClient safetyNetClient = SafetyNet.getClient(context);
		// This object is both listener; whichever callback fires sets jwsResult and releases the
		// semaphore that finish waits on.
		safetyNetClient.attest(nonce_data, apiKey.getAsString())
				.addOnSuccessListener(this)
				.addOnFailureListener(this);
	}

	@Override
	public void finish(IExtensionList extensions, HashMap<IExtensionProcessor.ExtProcParamKey, String> extProcParams) {
		if (!started) return;

		if (jwsResult == null) {
			// wait for 5 seconds for listener result
			try {
				// If neither callback fires within five seconds, "a" is reported; a callback that
				// arrives later still releases a permit, which the next start drains.
				if (!attestationSemaphore.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
					Logger.e(logTag, "Failed to acquire semaphore");
					jwsResult = "a";
				}
			} catch (InterruptedException e) {
				Logger.e(logTag, "SafetyNet attestation process was interrupted.", e);
				jwsResult = "a";
			}
		}

		// add extension to the response
		extensions.addExtension(
				"fido.uaf.safetynet",
				jwsResult,
				false);

		started = false;
	}

	/**
	 * Builds the nonce as compact JSON {"hashAlg":"S256","fcHash":...}, where fcHash is the
	 * SHA-256 digest of the input in Base64url without padding, so the 32 digest bytes become 43
	 * characters. Returns null only if the "SHA256" algorithm name is unsupported, which start
	 * reports as "a".
	 */
	private static byte[] createNonce(byte[] fcParams) {
		byte[] nonce_data = null;

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA256");
			byte[] hash_buffer = messageDigest.digest(fcParams);
			byte[] fcHash = Base64.encode(hash_buffer, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);

			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("hashAlg", "S256");
			jsonObject.addProperty("fcHash", new String(fcHash, Charsets.utf8Charset));
			nonce_data = jsonObject.toString().getBytes(Charsets.utf8Charset);
		} catch (NoSuchAlgorithmException e) {
			Logger.e(logTag, "Failed to calculate nonce", e);
		}

		return nonce_data;
	}

	@Override
	public void onSuccess(SafetyNetApi.AttestationResponse response) {
		// The result is written before the release, so finish sees it once it acquires the permit.
		jwsResult = response.getJwsResult();
		attestationSemaphore.release();
	}

	@Override
	public void onFailure(Exception e) {
		Logger.e(logTag, "Failed to get attestation result.", e);
		jwsResult = "a";
		attestationSemaphore.release();
	}
}
