/*
 * Holds the SDK's endpoint hosts and behaviour flags and builds request URLs from them. init()
 * opens the private preferences file and, once per instance, loads values from it. If the
 * preferences lack a device agent, it falls back to the asset properties file of the current
 * environment. Endpoint getters append fixed paths to the WEBVIEW or BRAS host, so they return
 * strings starting with "null" until a host is loaded. The preferred language is read and written
 * through sp, so getLanguage() and setLanguage() need init() to have run first.
 */
package com.valsaro.tmoid.sdk.impl.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.tmoid.sdk.impl.util.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Configuration for Identity SDK
 *
 */
@Singleton
public class Configuration {

    public static final String PREFERENCES_FILE = "sdk_configuration";

    /**
     * Defaults used when nothing is loaded; load() overwrites all of these fields except
     * REDIRECT_URI.
     */
    private String REDIRECT_URI = "https://localhost";
    private String DEVICE_AGENT = "IAM_Device_Agent/2.0";
    private boolean ENFORCE_COMPUTED_CLIENT_SECRET = false;
    /**
     * Keys shared by load(), setValue() and loadCustomEnvironment() for both preferences and
     * properties.
     */
    public static String KEY_BRAS = "bras";
    public static String KEY_WEBVIEW = "webview";
    public static String KEY_SIT_SES = "sit_ses";
    public static String KEY_ENV = "env";

    /**
     * Hosts and environment name; null until loaded, and a host value that fails URL parsing is
     * stored as null.
     */
    private String BRAS, WEBVIEW, SIT_SES, ENV;

    private String DAT_GET_DAT_ENCRYPTION_ALGO = "AES-256-CBC";
    private boolean DAT_ALWAYS_CREATE_DEVICE_KEYS = true;
    private boolean DAT_USE_HARDCODED_MSISDN = false;
    private String DAT_KEY_ENCODING = "NODE_JS_COMPATIBLE";

    private int LANGUAGE = AppLocale.ENGLISH.getId();
    private ConfigurationEnvironments configurationEnvironment = ConfigurationEnvironments.PRODUCTION;
    private boolean CLEAR_CACHE;
    public static final String KEY_LANGUAGE_PREFERRED = "preferred_language";

    @Inject
    public Configuration() {
    }

    /**
     * sp is reassigned on every call, but loading happens only the first time unless
     * setInitDone(false) resets the flag.
     */
    public void init(Context ctx) {
        sp = ctx.getSharedPreferences(Configuration.PREFERENCES_FILE, Context.MODE_PRIVATE);
        if (!initDone) {
            initDone = true;
            if (!load(sp)) {
                // Falls back to the asset file for configurationEnvironment, which is PRODUCTION
                // unless changed earlier. An IOException from listing assets is only logged,
                // leaving the current values in place.
                try {
                    loadFromResource(ctx, configurationEnvironment);
                } catch (IOException e) {
                    Timber.e(e, "while configuration loading from xml");
                }
            }
        }
    }

    public void setInitDone(boolean initDone) {
        this.initDone = initDone;
    }

    SharedPreferences sp;
    boolean initDone;

    /**
     * Returns false without changing anything when the preferences lack "device.agent". Otherwise
     * every field is replaced, and a missing entry takes the default passed to its getter. For
     * example, enforce_computed_client_secret becomes true even though the field starts as false.
     */
    boolean load(SharedPreferences sp) {
        // allows null's
        String webview = urlOrNull(sp.getString(KEY_WEBVIEW, null));
        String bras = urlOrNull(sp.getString(KEY_BRAS, null));
        String sitSes = urlOrNull(sp.getString(KEY_SIT_SES, null));
        String env = sp.getString(KEY_ENV, null);

        String device_agent = sp.getString("device.agent", null);

        // The default here is the field's current value, so a missing entry keeps it unchanged.
        String dat_getDatEncryptionAlgo = sp.getString("dat.get.dat.encryption.algo", DAT_GET_DAT_ENCRYPTION_ALGO);

        // minimum for acceptance
        if (device_agent == null) {
            return false;
        }

        BRAS = bras;
        WEBVIEW = webview;
        SIT_SES = sitSes;
        ENV = env;
        DEVICE_AGENT = device_agent;
        CLEAR_CACHE = sp.getBoolean("clearcache", false);
        ENFORCE_COMPUTED_CLIENT_SECRET = sp.getBoolean("enforce_computed_client_secret", true);
        DAT_GET_DAT_ENCRYPTION_ALGO = dat_getDatEncryptionAlgo;
        DAT_ALWAYS_CREATE_DEVICE_KEYS = sp.getBoolean("dat.always.create.device.keys", true);
        DAT_USE_HARDCODED_MSISDN = sp.getBoolean("dat.use.hardcoded.msisdn", false);
        DAT_KEY_ENCODING = sp.getString("dat.key.encoding", "NODE_JS_COMPATIBLE");
        LANGUAGE = sp.getInt(KEY_LANGUAGE_PREFERRED, AppLocale.ENGLISH.getId());
        // Evaluated after ENV is set, so a non-empty env name selects the matching environment and
        // anything else keeps the current one.
        configurationEnvironment = getConfigurationEnvironment();
        return true;
    }

    /**
     * @return x if it is a valid URL, otherwise null
     */
    String urlOrNull(String x) {
        // The only check is whether java.net.URL accepts the string. For example, "localhost"
        // without a scheme becomes null, while null passes through unchanged.
        if (x != null) {
            try {
                new URL(x);
            } catch (MalformedURLException e) {
                Timber.v("urlOrNull MalformedURLException:" + x);
                return null;
            }
        }
        return x;
    }

    /**
     * Only the webview, bras, sit_ses and env keys are applied; any other property name is logged
     * and ignored.
     */
    private void setValue(String key, String value) {
        Timber.v("configuration:" + key + "=" + value);

        if (KEY_WEBVIEW.equals(key)) {
            WEBVIEW = urlOrNull(value);
        } else if (KEY_BRAS.equals(key)) {
            BRAS = urlOrNull(value);
        } else if (KEY_SIT_SES.equals(key)) {
            SIT_SES = urlOrNull(value);
        } else if (KEY_ENV.equals(key)) {
            ENV = value;
        }
    }

    private void loadProperties(Properties p) {
        for (String propertyName : p.stringPropertyNames()) {
            String propertyValue = p.getProperty(propertyName);
            setValue(propertyName, propertyValue);
        }
    }

    /**
     * Records env even when its asset file is missing; in that case a short toast is shown and no
     * host values change. The file name is checked against the root asset list before opening. A
     * read failure is rethrown as IllegalStateException, while a failure to list assets propagates
     * as IOException.
     */
    public void loadFromResource(Context ctx, ConfigurationEnvironments env) throws IOException {
        configurationEnvironment = env;
        Properties p = new Properties();

        AssetManager assetManager = ctx.getAssets();
        String fileName = env.getFileName();
        String[] listOfAssets = ctx.getResources().getAssets().list("");
        List<String> assets = Arrays.asList(listOfAssets);
        if (!assets.contains(fileName)) {
            Timber.v("Configuration environment not exist");
            Toast.makeText(ctx, env.getName() + " configuration file doesn't exist ", Toast.LENGTH_SHORT).show();
        } else {
            Timber.d("Loading configuration assets for %s", fileName);
            try (InputStream in = assetManager.open(fileName)) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            loadProperties(p);
            Timber.v("loaded configuration properties");
        }

    }

    /**
     * Applies a supplied Environment through the same setValue() path, so invalid URLs become
     * null. Each of its getters must return non-null, because Properties rejects null values.
     */
    public void loadCustomEnvironment(Context ctx, ConfigurationEnvironments env, Environment customEnvironment) throws IOException {
        configurationEnvironment = env;
        Properties p = new Properties();

        p.put(KEY_WEBVIEW, customEnvironment.getWebview());
        p.put(KEY_BRAS, customEnvironment.getBrass());
        p.put(KEY_SIT_SES, customEnvironment.getSitSes());
        p.put(KEY_ENV, customEnvironment.getName());

        loadProperties(p);

        Timber.v("loaded new environment properties");
    }

    public String getDEVICE_AGENT() {
        return DEVICE_AGENT;
    }

    public String getAUTHORIZE_URL_TOKEN() {
        return WEBVIEW + "/oauth2/v1/token";
    }

    public String getAppToWeb_AUTHORIZE_URL() {
        return WEBVIEW + "/ras/v3/code";
    }

    public String getBRAS() {
        return BRAS;
    }

    public String getBAS() {
        return configurationEnvironment == (ConfigurationEnvironments.MOCK_SERVER) ? getMockBas() : BRAS;
    }


    private String getMockBas(){
        return BRAS + "bmock";
    }

    public String getREDIRECT_URI() {
        return REDIRECT_URI;
    }

    /**
     * Sign-up, forgot-password and authorize all share the same code path and the same token path.
     */
    public String getSIGNUP_URL_CODE() {
        return WEBVIEW + "/oauth2/v1/code";
    }

    public String getFORGOTPASSWORD_URL_CODE() {
        return WEBVIEW + "/oauth2/v1/code";
    }

    public String getAUTHORIZE_URL_CODE() {
        return WEBVIEW + "/oauth2/v1/code";
    }

    public String getSIGNUP_URL_TOKEN() {
        return WEBVIEW + "/oauth2/v1/token";
    }

    public String getFORGOTPASSWORD_URL_TOKEN() {
        return WEBVIEW + "/oauth2/v1/token";
    }

    public String getDAT_GET_DAT_HTTP_URL() {
        return BRAS + "/dat/v2/token";
    }

    public String getDAT_INIT_REG_HTTP_URL() {
        return BRAS + "/dat/v2/initRegistration";
    }

    public String getDAT_AKA_TOKEN_HTTP_URL() {
        return BRAS + "/dat/v3/carrier/token";
    }

    public String dat_ENRICHMENT_HTTP_URL() {
        return (BRAS + "/dat/v2/saveNetworkDetails").replace("https", "http");
    }

    public boolean isCLEAR_CACHE() {
        return CLEAR_CACHE;
    }

    public boolean isENFORCE_COMPUTED_CLIENT_SECRET() {
        return ENFORCE_COMPUTED_CLIENT_SECRET;
    }

    public String getWEBVIEW() {
        return WEBVIEW;
    }

    public void setWEBVIEW(String host) {
        WEBVIEW = host;
    }

    public String getSIT_SES_URL() {
        return SIT_SES;
    }

    public void setSIT_SES_URL(String ses_url) {
        SIT_SES = ses_url;
    }

    public void setCLEAR_CACHE(boolean CLEAR_CACHE) {
        this.CLEAR_CACHE = CLEAR_CACHE;
    }

    public void setENFORCE_COMPUTED_CLIENT_SECRET(boolean ENFORCE_COMPUTED_CLIENT_SECRET) {
        this.ENFORCE_COMPUTED_CLIENT_SECRET = ENFORCE_COMPUTED_CLIENT_SECRET;
    }

    public void setBRAS(String url) {
        BRAS = url;
    }

    public String getDAT_GET_DAT_ENCRYPTION_ALGO() {
        return DAT_GET_DAT_ENCRYPTION_ALGO;
    }

    public boolean isDAT_USE_HARDCODED_MSISDN() {
        return DAT_USE_HARDCODED_MSISDN;
    }

    public String getDAT_KEY_ENCODING() {
        return DAT_KEY_ENCODING;
    }

    public boolean isDAT_ALWAYS_CREATE_DEVICE_KEYS() {
        return DAT_ALWAYS_CREATE_DEVICE_KEYS;
    }

    public void setDAT_GET_DAT_ENCRYPTION_ALGO(String DAT_GET_DAT_ENCRYPTION_ALGO) {
        this.DAT_GET_DAT_ENCRYPTION_ALGO = DAT_GET_DAT_ENCRYPTION_ALGO;
    }

    public void setDAT_USE_HARDCODED_MSISDN(boolean DAT_USE_HARDCODED_MSISDN) {
        this.DAT_USE_HARDCODED_MSISDN = DAT_USE_HARDCODED_MSISDN;
    }

    public void setDAT_KEY_ENCODING(String DAT_KEY_ENCODING) {
        this.DAT_KEY_ENCODING = DAT_KEY_ENCODING;
    }

    public void setDAT_ALWAYS_CREATE_DEVICE_KEYS(boolean DAT_ALWAYS_CREATE_DEVICE_KEYS) {
        this.DAT_ALWAYS_CREATE_DEVICE_KEYS = DAT_ALWAYS_CREATE_DEVICE_KEYS;
    }

    public int getLanguage() {
        // Re-reads the preference on each call and uses the cached value as the default when none
        // is stored. This needs sp, which is set only in init().
        LANGUAGE = sp.getInt(KEY_LANGUAGE_PREFERRED, LANGUAGE);
        return LANGUAGE;
    }

    public void setLanguage(int language) {
        LANGUAGE = language;
        // commit() writes the preference synchronously before returning.
        sp.edit().putInt(KEY_LANGUAGE_PREFERRED, LANGUAGE).commit();
    }


    public ConfigurationEnvironments getConfigurationEnvironment() {
        // ENV takes precedence, and an unknown name maps to PRODUCTION through fromString(). A
        // null or empty ENV returns the stored field instead.
        if (!TextUtils.isEmpty(ENV)) {
            return ConfigurationEnvironments.fromString(ENV);
        } else {
            return configurationEnvironment;
        }
    }

    public void setEnv(String mEnvironment) {
        ENV = mEnvironment;
    }

}
