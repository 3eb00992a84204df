/*
 * Holds the SDK settings as one JSON object, built from hard-coded defaults and then overlaid by a
 * raw resource named mfac_config when the app ships one. getInstance creates one shared instance
 * on first use. The constructor fills in the defaults, then writes each top-level entry of the
 * resource over the default of the same name through putEntry, which also logs it. get and set
 * work on deep copies made by reparsing the element's JSON text, so callers cannot alter the
 * stored tree through an element they pass in or receive.
 */
package com.dorrotro.android.client.utils;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Set;

public class AppSDKConfig
{
  private static AppSDKConfig instance;

  private final static String logTag = AppSDKConfig.class.getSimpleName();
  private final JsonParser jsonParser = new JsonParser();
  private JsonObject config;


  /**
   * String values stored for the send* keys; each of those defaults to requested.
   */
  public enum ExtensionMode
  {
    always,
    never,
    requested;
  }

  /**
   * Property names that get and set accept. customClient, customExtensions and pinLength get no
   * default, so get returns null for them unless mfac_config or set supplies a value.
   */
  public enum Key
  {
    usePreloadedOnly,
    useAidlService,
    customClient,
    sendSafetyNet,
    sendLocation,
    sendKSAttestation,
    sendJailBreakRiskSignal,
    asmSelectionEnabled,
    allowedSslProtocols,
    clientOrder,
    hideDuplicateMethods,
    multiProtocolSupport,
    customExtensions,
    asmFixes,
    sendFakeUVI,
    pinLength,
    allowedBrowsers,
    startOnNotification,
    requestTimeout,
    pinConfirmationButton,
    enableRsa,
    expireKeysIn2038,
    googleApiKey,
    strictUpv10
  }

  public static AppSDKConfig getInstance(Context context)
  {
    if (instance == null)
    {
      // The second null check inside the lock stops two threads that both saw null from each
      // building an instance.
      synchronized (AppSDKConfig.class)
      {
        if (instance == null)
          instance = new AppSDKConfig(context);
      }
    }
    return instance;
  }

  private AppSDKConfig(Context context)
  {
    config = new JsonObject();

    // Add the default configuration
    config.addProperty(Key.usePreloadedOnly.name(), Boolean.FALSE);
    config.addProperty(Key.useAidlService.name(), Boolean.FALSE);
    config.addProperty(Key.sendSafetyNet.name(),
            ExtensionMode.requested.name());
    config.addProperty(Key.sendLocation.name(),
            ExtensionMode.requested.name());
    config.addProperty(Key.sendKSAttestation.name(),
            ExtensionMode.requested.name());
    config.addProperty(Key.sendJailBreakRiskSignal.name(),
            ExtensionMode.requested.name());
    config.addProperty(Key.asmSelectionEnabled.name(), Boolean.TRUE);
    // Gson stores a null value as JsonNull, so get returns a JsonNull element here rather than
    // Java null.
    config.add(Key.allowedSslProtocols.name(),null);
    JsonArray clientOrder = new JsonArray();
    clientOrder.add(new JsonPrimitive("LOCAL"));
    config.add(Key.clientOrder.name(), clientOrder);
    config.addProperty(Key.hideDuplicateMethods.name(), Boolean.TRUE);
    config.addProperty(Key.multiProtocolSupport.name(), Boolean.FALSE);
    config.addProperty(Key.sendFakeUVI.name(), Boolean.FALSE);
    config.addProperty(Key.startOnNotification.name(), Boolean.TRUE);
    config.addProperty(Key.requestTimeout.name(), 15000);
    config.addProperty(Key.pinConfirmationButton.name(), Boolean.TRUE);
    config.addProperty(Key.enableRsa.name(), true);
    config.addProperty(Key.expireKeysIn2038.name(), Boolean.FALSE);
    config.add(Key.googleApiKey.name(),null);
    config.addProperty(Key.strictUpv10.name(), Boolean.FALSE);
    JsonArray allowedBrowsers = new JsonArray();
    allowedBrowsers.add(new JsonPrimitive("android:apk-key-hash:OJGKRT0HGZNU+LGa8F7GViztV4g"));
    config.add(Key.allowedBrowsers.name(), allowedBrowsers);

    // Overrides keyed by the strings passed to asmFixes.add. Each one holds a noExtensions flag
    // stored as the string "true", and most also hold string resource names for title and
    // description, an integer userVerification and, for some, an icon name.
    JsonObject asmFixes = new JsonObject();
    JsonObject fscIris0701 = new JsonObject();
    fscIris0701 .addProperty("title", "nnl_fujitsu_iris_title");
    fscIris0701 .addProperty("description", "nnl_fujitsu_iris_description");
    fscIris0701 .addProperty("noExtensions", "true");
    fscIris0701 .addProperty("userVerification", 0x41);
    asmFixes.add("0011#0701", fscIris0701 );
    JsonObject fscIris6701 = new JsonObject();
    fscIris6701 .addProperty("title", "nnl_fujitsu_iris_title");
    fscIris6701 .addProperty("description", "nnl_fujitsu_iris_description");
    fscIris6701 .addProperty("noExtensions", "true");
    fscIris6701 .addProperty("userVerification", 0x41);
    asmFixes.add("0011#6701", fscIris6701 );
    JsonObject fscFp6201 = new JsonObject();
    fscFp6201 .addProperty("title", "nnl_fujitsu_fp_title");
    fscFp6201 .addProperty("description", "nnl_fujitsu_fp_description");
    fscFp6201 .addProperty("noExtensions", "true");
    fscFp6201 .addProperty("userVerification", 3);
    asmFixes.add("0011#6201", fscFp6201 );
    JsonObject fscFp0201 = new JsonObject();
    fscFp0201 .addProperty("title", "nnl_fujitsu_fp_title");
    fscFp0201 .addProperty("description", "nnl_fujitsu_fp_description");
    fscFp0201 .addProperty("noExtensions", "true");
    fscFp0201 .addProperty("userVerification", 3);
    asmFixes.add("0011#0201", fscFp0201 );

    JsonObject sharpFp0001 = new JsonObject();
    sharpFp0001 .addProperty("title", "nnl_sharp_fp_title");
    sharpFp0001 .addProperty("description", "nnl_sharp_fp_description");
    sharpFp0001 .addProperty("noExtensions", "true");
    sharpFp0001 .addProperty("userVerification", 3);
    sharpFp0001 .addProperty("icon", "nnl_asm_native_fps_launcher_icon");
    asmFixes.add("0010#0001", sharpFp0001 );
    JsonObject sharpFp0002 = new JsonObject();
    sharpFp0002 .addProperty("noExtensions", "true");
    asmFixes.add("0010#0002", sharpFp0002 );
    JsonObject sharpFp0003 = new JsonObject();
    sharpFp0003 .addProperty("noExtensions", "true");
    asmFixes.add("0010#0003", sharpFp0003 );
    JsonObject sharpFp0004 = new JsonObject();
    sharpFp0004 .addProperty("noExtensions", "true");
    asmFixes.add("0010#0004", sharpFp0004 );
    JsonObject sharpFp0005 = new JsonObject();
    sharpFp0005 .addProperty("noExtensions", "true");
    asmFixes.add("0010#0005", sharpFp0005 );

    JsonObject sonyFp0001 = new JsonObject();
    sonyFp0001.addProperty("title", "nnl_sony_fp_title");
    sonyFp0001.addProperty("description", "nnl_sony_fp_description");
    sonyFp0001.addProperty("noExtensions", "true");
    sonyFp0001.addProperty("userVerification", 3);
    sonyFp0001.addProperty("icon", "nnl_asm_native_fps_launcher_icon");
    asmFixes.add("0018#0001", sonyFp0001 );
    config.add(Key.asmFixes.name(), asmFixes);

    InputStreamReader streamReader = null;
    try
    {
      Resources resources = context.getResources();
      // getIdentifier returns 0 when no such resource exists, and openRawResource then throws
      // Resources.NotFoundException, which is caught below.
      int resourceId = resources.getIdentifier("mfac_config", "raw",
          context.getPackageName());
      streamReader = new InputStreamReader(resources.openRawResource(resourceId),
          Charsets.utf8Charset);
    }
    catch(Resources.NotFoundException e)
    {
      Logger.w(logTag, "MFAC configuration file not found");
      // Leaves config holding only the defaults; no reader was opened, so there is nothing to
      // close.
      return;
    }
    try
    {
      JsonElement parsed = jsonParser.parse(streamReader);
      if (!parsed.isJsonObject())
        throw new JsonParseException("MFAC configuration is not a JSON object");
      JsonObject remote = parsed.getAsJsonObject();
      Logger.i("ConfigReporter", "--- Read from mfac_config ---");
      Set<Map.Entry<String, JsonElement>> entries = remote.entrySet();
      for (Map.Entry<String, JsonElement> entry : entries)
      {
        // Each entry from the file replaces the whole default value for its name rather than
        // merging with it. For example, an asmFixes object in the file discards all of the default
        // asmFixes entries.
        putEntry(entry.getKey(), entry.getValue());
      }
      Logger.i("ConfigReporter", "-----------------------------");
    }
    catch (JsonParseException e)
    {
      // Parsing completes before any entry is applied, so a malformed file, or one that is not an
      // object, leaves only the defaults.
      Logger.w(logTag, "Could not read MFAC configuration file");
    }
    finally
    {
      try
      {
        if(streamReader != null)
          streamReader.close();
      }
      catch(IOException e)
      {
        Logger.w(logTag, "Could not close MFAC configuration file");
      }
    }
  }

  private void putEntry(String key, JsonElement element)
  {
    config.add(key, element);
    Logger.i("ConfigReporter", key + ": " + config.get(key));
  }

  public synchronized JsonElement get(Key key)
  {
    return copyElement(config.get(key.name()));
  }


  public synchronized void set(Key key, JsonElement value)
  {
    // A null value passes through copyElement unchanged and is stored by Gson as JsonNull, so a
    // later get returns JsonNull.
    putEntry(key.name(), copyElement(value));
  }

  private JsonElement copyElement(JsonElement value)
  {
    // Reparsing the toString output yields a new, independent tree. A Java null stays null, for
    // example for a key with no stored value.
    return (value != null) ? jsonParser.parse(value.toString()) : null;
  }

}
