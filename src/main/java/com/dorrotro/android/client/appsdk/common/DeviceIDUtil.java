/*
 * Builds a per-app device identifier and caches it in private SharedPreferences under DEVICE_ID.
 * On the first call it appends a Base64 hash of the app's first signing certificate to ANDROID_ID,
 * hashes that string and encodes it as URL-safe Base64 without padding or line breaks. Later calls
 * return the stored value without hashing again, so the same app on the same device gets the same
 * id.
 */
package com.dorrotro.android.client.appsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Base64;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.Charsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIDUtil {

    private Context context = null;

    public DeviceIDUtil(Context aContext){
        context = aContext;
    }

    public String getDeviceId(){
    	SharedPreferences prefs = getPreferences();
    	// The empty default marks an id that was never computed.
    	String deviceId = prefs.getString("DEVICE_ID", "");
    	
    	if(deviceId == null || deviceId.isEmpty()){      
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Appending the signature hash makes apps signed with different keys get different ids
            // on the same device.
            androidId += getAppSignatureHash();
            
            try {
        		MessageDigest digest = MessageDigest.getInstance("SHA256");
        			digest.update(androidId.getBytes(Charsets.utf8Charset));
        			deviceId =  android.util.Base64.encodeToString(digest.digest(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
    		} catch (NoSuchAlgorithmException e) {
    			// A missing digest algorithm reaches callers as an AppSDKException with FAILURE
    			// rather than a checked exception.
    			throw new AppSDKException(ResultType.FAILURE, "Failed to calculate the Device ID");
    		}
            
            SharedPreferences.Editor editor = getPreferences().edit();
 		    editor.putString("DEVICE_ID", deviceId);
 		    // apply writes in the background; the computed id is returned at once either way.
 		    editor.apply();
        }
        
        return deviceId;
    }
    
	private String getAppSignatureHash() {
		final PackageManager pm = context.getPackageManager();

		try {
			PackageInfo pkginfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			MessageDigest digest = MessageDigest.getInstance("SHA256");
			// Only the first signing certificate is hashed.
			digest.update(pkginfo.signatures[0].toByteArray());
		    
		    return android.util.Base64.encodeToString(digest.digest(), android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
 	
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			// Unlike getDeviceId's own failure, this surfaces as IllegalStateException, so callers
			// of getDeviceId can see either exception type.
			throw new IllegalStateException("Failed to calculate the Device ID", e);
		}

	}
    
    private SharedPreferences getPreferences() {
    	return context.getSharedPreferences("AppSDKPreferences", Context.MODE_PRIVATE);
    }
}
