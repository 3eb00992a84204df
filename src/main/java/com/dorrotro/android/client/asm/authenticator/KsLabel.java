/*
 * Lists three keystore key profiles, each pairing an algorithm with whether keys must sit in
 * secure hardware, and picks one for the device. select first reuses the label of any AAID whose
 * authenticator database already holds registrations, then a label cached in shared preferences.
 * Failing both, it probes hardware EC, then hardware RSA if enabled, falls back to software EC,
 * and caches the result. Probing creates and removes a temporary key, and the probe is timed.
 */
package com.dorrotro.android.client.asm.authenticator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyChain;
import android.security.keystore.KeyInfo;

import com.garletra.android.framework.tm.core.prov.CryptoModule;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabase;
import com.dorrotro.android.uaf.asmcore.AuthenticatorDatabaseFactory;

import java.io.File;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Map;

public enum KsLabel {
	// Alias that configure the NNL UAF KeyStore properties
	NNL_KS_UAF(new Descriptor()
			.alg(KSUtils.Alg.EC)
			.hardware(true)),
	
	NNL_KS_RSA_UAF(new Descriptor()
			.alg(KSUtils.Alg.RSA)
			.hardware(true)),
	
	NNL_KS_SFT_UAF(new Descriptor()
			.alg(KSUtils.Alg.EC)
			.hardware(false));
	
	private final static String TAG = KsLabel.class.getSimpleName();
	
	private KsLabel(Descriptor descriptor) {
		mDescriptor = descriptor;
	}
	
	//
	// Instance methods
	//
	
	public final KSUtils.Alg getAlg() {
		return mDescriptor.getAlg();
	}
	
	/**
	 * Returns true when the device's key storage matches this label's hardware flag, not simply
	 * when hardware exists. Before M it asks KeyChain whether the algorithm is hardware-bound.
	 * From M on it generates a temporary key pair and reads its KeyInfo. A null key alias or any
	 * lookup failure leaves isHardware false.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	private boolean isSupported(Context context, KSUtils.AkMode akxMode) {

		Logger.startTimer(TAG, "isSupported");
		try {
			boolean isHardware = false;
			String keyAlg = getAlg().getKeyAlg();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				isHardware = KeyChain.isBoundKeyAlgorithm(keyAlg);
				if (isHardware) {
					Logger.d(TAG, keyAlg + " is bound key algorithm");
				}
			}
			else {
				String akxKey = KSUtils.generateKeyStoreKeyPair(getAlg(), context, akxMode, null);
				if (akxKey != null) {
					try {
						KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
						keyStore.load(null);
						KeyStore.Entry entry = keyStore.getEntry(akxKey, null);
						PrivateKey key = ((KeyStore.PrivateKeyEntry)entry).getPrivateKey();
						KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore");
						KeyInfo keyInfo = factory.getKeySpec(key, KeyInfo.class);
						isHardware = keyInfo.isInsideSecureHardware();
					}
					catch (Exception e) {
						Logger.e(TAG, "Could not retrieve temporary key from KeyStore", e);
					}
					// The key is removed whether or not the KeyInfo lookup succeeded, so the probe
					// leaves no key behind.
					KSUtils.removeKey(akxKey);
				}
			}
			// For example, on a device with secure hardware the two hardware labels return true
			// and the software label returns false.
			return isHardware == mDescriptor.isHardware();
		}
		finally {
			Logger.endTimer(TAG, "isSupported");
		}  
	}
	
	//
	// Static methods
	//
	
	private static KsLabel byName(String name) {
		// Unlike valueOf, this returns null instead of throwing when the name is unknown.
		for (KsLabel label : KsLabel.values()) {
			if (label.name().equals(name)) {
				return label;
			}
		}
		return null;
	}
	
	public static KsLabel select(Context context, KSUtils.AkMode akxMode, IAuthenticatorDescriptor descriptor) {
		KsLabel label = null;
		
		// Iteration follows the order of the descriptor's map, so if several AAIDs have
		// registrations, the first one met wins.
		for (Map.Entry<String, IAuthenticatorDescriptor.AAIDInfo> entry : descriptor.getAAIDInfo().entrySet()) {
			// Only AAIDs with a file of that name in the app's private files directory are opened
			// as databases.
			File file = context.getFileStreamPath(entry.getValue().aaid);
			if (file.exists()) {
				AuthenticatorDatabase akdb = AuthenticatorDatabaseFactory.createAuthenticatorStore(
						false, entry.getValue().aaid, new CryptoModule(entry.getValue().aaid, context),
						context, null);
				if (akdb.hasRegistrations()) {
					label = byName(entry.getValue().label);
					Logger.i(TAG, String.format("Label %s selected due to existing registrations", label));
					return label;
				}
			}
		}

		// The cache is a private preferences file named after the enum's simple name, under the
		// key akLabel. Once it is written, later calls skip the keystore probe.
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String labelName = prefs.getString("akLabel", null);
		if (labelName != null) {
			label = byName(labelName);
			
			Logger.i(TAG, String.format("label %s selected from cache", label));
		}
		else {
			// The order of preference is hardware EC, then hardware RSA only when enableRsa is
			// set, and otherwise software EC.
			if (NNL_KS_UAF.isSupported(context, akxMode)) {
				label = NNL_KS_UAF;
			} else if (AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.enableRsa).getAsBoolean() &&
					NNL_KS_RSA_UAF.isSupported(context, akxMode)) {
				label = NNL_KS_RSA_UAF;
			} else {
				label = NNL_KS_SFT_UAF;
			}
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("akLabel", label.name());
			// apply writes to disk asynchronously, but the in-memory preferences already hold the
			// value for the next call.
			editor.apply();
			
			Logger.i(TAG, String.format("Label %s determined from keystore", label));
		}
		
		return label;
	}
	
	private final Descriptor mDescriptor;
	
	//
	// Inner types
	//
	
	private static class Descriptor {
		
		private KSUtils.Alg mAlg;
		private boolean mHardware;
		
		private Descriptor alg(KSUtils.Alg alg) {
			setAlg(alg);
			return this;
		}
		
		private Descriptor hardware(boolean hardware) {
			setHardware(hardware);
			return this;
		}
		
		private KSUtils.Alg getAlg() {
			return mAlg;
		}
		private void setAlg(KSUtils.Alg alg) {
			this.mAlg = alg;
		}
		private boolean isHardware() {
			return mHardware;
		}
		private void setHardware(boolean hardware) {
			this.mHardware = hardware;
		}
	}
}
