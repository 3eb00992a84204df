/*
 * Base authenticator kernel that tries to load a native library and then routes each request
 * either to the native processJni or to the Java UafKernel.process, passing both the same crypto
 * layer and data map. The static libraryLoaded flag is shared by all instances, so the first
 * successful load decides the path for every later kernel. After a failed load, the next
 * constructor call tries again.
 */
package com.dorrotro.android.client.asm.authenticator;

import com.dorrotro.android.client.asm.core.AKDigestMethod;
import com.dorrotro.android.client.asm.core.ICryptoLayer;
import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IAKDigestMethod;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;
import com.dorrotro.android.client.utils.Logger;

import java.util.Map;

public abstract class KSAuthenticatorKernel implements IAuthenticatorKernel {

	private static final String TAG = KSAuthenticatorKernel.class.getSimpleName();
	private static boolean libraryLoaded = false;
	
	protected KSAuthenticatorKernel(ICryptoLayer cryptoLayer, String name) {
		if (!libraryLoaded) {
			try {
				// Once any name has loaded, later constructors skip loading, even when they are
				// given a different library name.
				System.loadLibrary(name);
				libraryLoaded = true;
				Logger.i(TAG, "Library Loaded : " + name);
			}
			catch (UnsatisfiedLinkError e)	{
				Logger.w(TAG, "Unable to load "+name, e);
			}
		}
		mCryptoLayer = cryptoLayer;
		// Without the native kernel (libakuaf) the Java kernel UafKernel does the work.
		if (libraryLoaded)
			initJni();
	}
	
	@Override
	public byte[] processRequest(byte[] request, Map<AKDataKeys,Object> dataMap) throws AuthenticatorException {
		// The path is chosen on each call from the shared flag. Both paths receive the crypto
		// layer that was set in the constructor.
		return libraryLoaded ? processJni(mCryptoLayer, request, dataMap)
				: com.dorrotro.android.uaf.asmcore.UafKernel.process(mCryptoLayer, request, dataMap);
	}

	@Override
	public IAKDigestMethod getDigestMethod() {
		return new AKDigestMethod();
	};
	
	@Override
	public boolean postProcess() {
		return true;
	};

	@Override
	public boolean requiresKeyHandleForDereg() {
		return true;
	}
	
	protected native String initJni();
	public native byte[] processJni(ICryptoLayer cryptoLayer, byte[] request, Map<AKDataKeys,Object> dataMap);
	
	protected ICryptoLayer mCryptoLayer;
}
