/*
 * Checks for signs of a rooted device when the configured mode calls for it and reports the
 * verdict as JSON. start decides from the sendJailBreakRiskSignal setting, and from whether the
 * caller sent an extension with the same id, whether to run; it then writes the result into the
 * static params and sets started. finish serializes params only when started is set and then
 * clears the flag, so each start produces at most one report.
 */
package com.dorrotro.android.uaf.extensions;

import android.os.Build;

import com.garletra.android.framework.service.Mfac;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.extension.IExtensionList;
import com.dorrotro.android.client.extension.IExtensionProcessor;
import com.dorrotro.android.client.utils.AppSDKConfig;

import java.io.File;
import java.util.HashMap;

/**
 * Runs a root check in start and adds the result as the "dorrotro.uaf.jailbreak" extension in
 * finish.
 */
public class JailBreakRiskSignal implements IExtensionProcessor {
	
	//
	// Member data
	//
	private static JailBreakParams params;
	private boolean started = false;

    public enum StatusCode {
        OK("Success");

        private final String description;
        /**
         * Every constant reports code 0, whatever its description.
         */
        private final int code = 0;

        StatusCode(String s) {
            description = s;
        }

        public final String getDescription() {
            return description;
        }
        public final int getCode() {
            return code;
        }

    }


    public static class JailBreakParams {

        @Expose
        public boolean isJailbroken;

        @Expose
        public int status;

    }

	//
	// Implementation
	//
	public JailBreakRiskSignal() {
		// params is static, so each new instance replaces the object that all instances read and
		// write.
		params = new JailBreakParams();
	}
	
	@Override
	public void start(IExtensionList extensions, HashMap<ExtProcParamKey, String> extProcParams) {
		// check Mfac config for extension mode
		boolean[] present = new boolean[] { extensions.getExtension("dorrotro.uaf.jailbreak") != null };
		
		Mfac mfac = Mfac.Instance();
		AppSDKConfig config = mfac.getConfig();
		AppSDKConfig.ExtensionMode extensionMode = 
				AppSDKConfig.ExtensionMode.valueOf(config.get(AppSDKConfig.Key.sendJailBreakRiskSignal).getAsString());
			
		switch (extensionMode)
		{
		case requested:
			if (!present[0]) return;
			
			// no break - continue with always
		case always:
			break;
		
		// Any other mode returns before started is set, so finish adds nothing.
		default:
			return;
		}
        params.isJailbroken = false;

        String buildTags = android.os.Build.TAGS;
        // The checks stop at the first hit: build tags first, then the superuser package file,
        // then each su path in order.
        if (buildTags != null && buildTags.contains("test-keys")) {
            params.isJailbroken = true;
        } else {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                params.isJailbroken = true;
            } else {
                final String[] paths = {"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su",
                        "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};
                for (String path : paths) {
                    if (new File(path).exists()) {
                        params.isJailbroken = true;
                        break;
                    }
                }
            }
        }

        // Removing the incoming entry lets finish add the computed verdict in its place.
        if (present[0]) extensions.removeExtension("dorrotro.uaf.jailbreak");
		started = true;
	}

	@Override
	public void finish(IExtensionList extensions, HashMap<ExtProcParamKey, String> extProcParams) {
		if (!started) return;

        Gson gson = new Gson();
        extensions.addExtension(
                "dorrotro.uaf.jailbreak",
                gson.toJson(params),
                false);

		started = false;
	}

}
