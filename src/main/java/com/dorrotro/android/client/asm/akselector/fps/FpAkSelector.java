/*
 * Builds a fingerprint-mode authenticator selector on top of the generic one. It starts from the
 * generic no-argument state, where the kernel and AAID info are null. It runs the generic init in
 * fingerprint mode only when the device runs API 23 or later and reports fingerprint hardware;
 * otherwise the selector stays disabled and its getters return null. The permission-result
 * callback only logs whether the first result for request code 0 was granted.
 */
package com.dorrotro.android.client.asm.akselector.fps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.dorrotro.android.client.asm.akselector.generic.GenericAKSelector;
import com.dorrotro.android.client.asm.authenticator.KSUtils;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorDescriptor;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.utils.Logger;

public class FpAkSelector extends GenericAKSelector implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String logTag = FpAkSelector.class.getSimpleName();

    @TargetApi ( Build.VERSION_CODES.M )
    public FpAkSelector( Context context, ProtocolType protocolType, IAuthenticatorDescriptor descriptor, IMatcher matcher ) {

    	// API 23 is Marshmallow, the first level with FingerprintManager; on older devices the
    	// implicit no-argument super constructor has already left both inherited fields null.
    	if (Build.VERSION.SDK_INT < 23) {

    		Logger.w(logTag, "Android version should be Marshmallow or above, disabling the ASM" );
    	}
    	else {

    		FingerprintManager fps = context.getSystemService(FingerprintManager.class);
    		if (fps == null || !fps.isHardwareDetected()) {
    			Logger.w(logTag, "Fingerprint hardware not detected, disabling the ASM" );
    		}
    		else  {
    			
    			 init ( context, protocolType, descriptor, matcher, KSUtils.AkMode.FP);
    		}
		}
    }
    
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        // Checking the length first means an empty result array counts as not granted instead of
        // throwing an index error.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    		
    		Logger.d(logTag, "FPS permission granted, performing authentication" );
    	}
    	else {
    		
    		Logger.d(logTag, "FPS permission not granted" );
    	}
    }
    
}
