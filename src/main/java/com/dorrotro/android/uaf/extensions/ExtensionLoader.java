/*
 * Builds the list of extension processors named in the SDK configuration, creating each class by
 * reflection with the Context held by the shared loader. getInstance must be called first, and
 * only the Context from its first call is stored. loadCustomExtensions builds the list on its
 * first successful call and returns the same list after that.
 */
package com.dorrotro.android.uaf.extensions;

import android.content.Context;

import com.google.gson.JsonElement;
import com.dorrotro.android.client.extension.IExtensionProcessor;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExtensionLoader {
    private static final String logTag = ExtensionLoader.class.getSimpleName();

    //
    // Member data
    //
    private static volatile ExtensionLoader instance = null;
    private Context context;
    private List<IExtensionProcessor> customProcessors;

    private ExtensionLoader(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; the Context passed
     * on later calls is ignored.
     */
    public static ExtensionLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ExtensionLoader.class) {
                if (instance == null) {
                    instance = new ExtensionLoader(context);
                }
            }
        }
        return instance;
    }

    public List<IExtensionProcessor> loadCustomExtensions() {
        // The result is cached once built; if the config key is absent, nothing is cached and null
        // is returned, so the lookup repeats on the next call.
        if (customProcessors == null) {
            JsonElement exts;
            if ((exts = AppSDKConfig.getInstance(context).get(AppSDKConfig.Key.customExtensions)) != null) {
                customProcessors = new ArrayList<>();

                for (JsonElement eltExt : exts.getAsJsonArray()) {
                    String extClassName = eltExt.getAsString();
                    try {
                        // Each entry must name a class that implements IExtensionProcessor and has
                        // a public constructor taking a Context; any failure is logged and that
                        // entry skipped, so the list can end up empty.
                        Class<? extends IExtensionProcessor> extClass = Class.forName(extClassName).asSubclass(IExtensionProcessor.class);
                        IExtensionProcessor extInstance = extClass.getConstructor(Context.class).newInstance(context);
                        customProcessors.add(extInstance);
                    } catch (Exception e) {
                        Logger.e(logTag, "Unable to load extension class :" + extClassName, e);
                    }
                }
            }
        }
        return customProcessors;
    }

}
