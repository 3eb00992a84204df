/*
 * Creates a protocol proxy by reflection. The protocol type picks a class name, and construction
 * is tried first for the local client location and then for the remote one; the first proxy that
 * builds is returned.
 */
package com.dorrotro.android.client.appsdk;

import com.dorrotro.android.client.utils.Logger;

import java.lang.reflect.InvocationTargetException;

public class AppSDKFactory {

    private static final String logTag = AppSDKFactory.class.getSimpleName();

    public static IAppSDK createInstance(ProtocolType type) {
        String type_appSDKProxy = null;
        switch (type) {
            case UAF:
                type_appSDKProxy = "com.dorrotro.android.client.appsdk.uaf.UafAppSDKProxy";
                break;
            case OSTP:
                type_appSDKProxy = "com.dorrotro.android.client.appsdk.ostp.OstpAppSDKProxy";
                break;
        }

        // The array order sets the preference: a local client is used whenever its class can be
        // constructed.
        IAppSDK.ClientLocation[] clientLocations = new IAppSDK.ClientLocation[] {IAppSDK.ClientLocation.LOCAL_CLIENT, IAppSDK.ClientLocation.REMOTE_CLIENT};

        IAppSDK proxy = null;

        // Each reflection failure is logged and the next location is tried. If both locations
        // fail, proxy is still null and null is returned.
        for (IAppSDK.ClientLocation clientLocation : clientLocations) {
            try {
                proxy = (IAppSDK) Class.forName(type_appSDKProxy).getConstructor(IAppSDK.ClientLocation.class).newInstance(clientLocation);
                Logger.i("ConfigReporter", "Client Proxy: " + type + "_" + clientLocation);
                return proxy;
            } catch (ClassNotFoundException e) {
                Logger.e(logTag, "Protocol type not supported", e);
            } catch (IllegalAccessException e) {
                Logger.e(logTag, "Protocol type not supported", e);
            } catch (InvocationTargetException e) {
                Logger.e(logTag, "Protocol type not supported", e);
            } catch (NoSuchMethodException e) {
                Logger.e(logTag, "Protocol type not supported", e);
            } catch (InstantiationException e) {
                Logger.e(logTag, "Protocol type not supported", e);
            }
        }

        return proxy;
    }
}
