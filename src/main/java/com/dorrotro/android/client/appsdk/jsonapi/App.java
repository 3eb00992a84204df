/*
 * Describes the calling app for Gson, which writes only the @Expose fields: the package name and
 * an id in the FIDO "android:apk-key-hash:" form. The id is the SHA-1 hash of the first signing
 * certificate, Base64 encoded without padding or line breaks.
 */
package com.dorrotro.android.client.appsdk.jsonapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.utils.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class App {
     private static final String logTag = App.class.getSimpleName();
     @Expose public String name;
     @Expose public String id;

     public App(Context aContext) {
         PackageManager pm = aContext.getPackageManager();
         name = aContext.getPackageName();

         try
         {
             PackageInfo pkginfo = pm.getPackageInfo(name, PackageManager.GET_SIGNATURES);
             MessageDigest digest = MessageDigest.getInstance("SHA1");
             digest.update(pkginfo.signatures[0].toByteArray());
             id = "android:apk-key-hash:" + android.util.Base64.encodeToString(digest.digest(),android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
         }
         catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e)
         {
             // On failure id stays null, and Gson's default settings then leave it out of the
             // JSON.
             Logger.e(logTag, "Failed to get android:apk-key-hash", e);
         }
     }
}
