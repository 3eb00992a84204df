/*
 * Switches the running SDK agent to another configuration environment and resets the state tied to
 * the old one. Each setEnvironment variant loads the chosen environment into the current
 * AgentService configuration, clears the access token and the agent's DAT info, runs clearCache,
 * and then destroys the service. Only the six-argument variant reconnects afterwards, and the
 * shorter reconnecting variants read its client id, transaction id and push type from Prefs.
 * clearCache compares the injected configuration's environment name with the "env" value saved in
 * the "sdk_configuration" preferences. On a change it wipes both preference files and resets user
 * info, and in every case save_configuration writes the configuration back.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.AgentServiceConnectionMode;
import com.valsaro.tmoid.sdk.AgentServiceStatus;
import com.valsaro.tmoid.sdk.ErrorListener;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.AgentImpl;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.configuration.ConfigurationEnvironments;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.ImmutableUserInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

public class EnvironmentUtil {
    /**
     * Supplies the Configuration that clearCache compares against the saved environment and then
     * persists.
     */
    @Inject
    IAMAgentStateHolder iamAgentStateHolder;
    /**
     * Read in clearCache for the current client and transaction ids before the user info is
     * blanked.
     */
    @Inject
    Store<AppAction, State> store;

    /**
     * Dispatches the token, DAT and user-info resets on the shared store.
     */
    @Inject
    ActionCreator actionCreator;

    /**
     * The constructor injects its own fields through the shared Injection component, so an
     * instance built with plain new also has its three fields set.
     */
    @Inject
    public EnvironmentUtil() {
        Injection.instance().getComponent().inject(this);
    }

    /**
     * Fixes the environment to PRODUCTION and does not reconnect. It does nothing when no
     * AgentService instance exists.
     */
    @Deprecated
    public void setEnvironmentProduction(Context appContext) {
        if (AgentService.getInstance() != null) {
            try {
                // An IOException from loading, or a NullPointerException at any step, is printed
                // and skips the remaining steps, so the service may be left loaded but not
                // destroyed.
                AgentService.getInstance().getConfiguration().loadFromResource(appContext, ConfigurationEnvironments.PRODUCTION);
                AgentImpl agentImpl = (AgentImpl) AgentService.getInstance().getAgent();
                actionCreator.clearAccessToken();
                agentImpl.clearDatInfo();
                clearCache(appContext);
                AgentService.getInstance();
                AgentService.destroy();
            } catch (IOException | NullPointerException ex) {
               ex.printStackTrace();
            }
        }
    }

    @Deprecated
    public void setEnvironmentPreProd(Context appContext) {
        if (AgentService.getInstance() != null) {
            try {
                AgentService.getInstance().getConfiguration().loadFromResource(appContext, ConfigurationEnvironments.PRE_PROD);
                AgentImpl agentImpl = (AgentImpl) AgentService.getInstance().getAgent();
                agentImpl.clearDatInfo();
                actionCreator.clearAccessToken();
                clearCache(appContext);
                AgentService.getInstance();
                AgentService.destroy();
            } catch (IOException | NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Leaves the service destroyed without reconnecting, so the caller has to connect again.
     */
    public void setEnvironment(Context appContext, ConfigurationEnvironments configurationEnvironment) {
        if (AgentService.getInstance() != null) {
            try {
                AgentService.getInstance().getConfiguration().loadFromResource(appContext, configurationEnvironment);
                AgentImpl agentImpl = (AgentImpl) AgentService.getInstance().getAgent();
                actionCreator.clearAccessToken();
                agentImpl.clearDatInfo();
                clearCache(appContext);
                AgentService.getInstance();
                AgentService.destroy();
            } catch (IOException | NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The defaults are "TMOAppNative" for the client id, a fresh random UUID for the transaction
     * id and PushNone. The generated UUID is only passed on and is not stored here.
     */
    public void setEnvironment(Context appContext, ConfigurationEnvironments configurationEnvironment, AgentService.ConnectAgentCallback connectAgentCallback) {
        Prefs prefs = new Prefs(appContext);
        String clientId = prefs.fetch("client.id", "TMOAppNative");
        String transId = prefs.fetch("transaction.id", UUID.randomUUID().toString());
        PushType pushType = PushType.valueOf(prefs.fetch("push_type", PushType.PushNone.getValue()));
        setEnvironment(appContext, clientId, transId, pushType, configurationEnvironment, connectAgentCallback);
    }

    /**
     * Same as the variant above, but the caller supplies the push type instead of reading it from
     * Prefs.
     */
    public void setEnvironment(Context appContext, PushType pushType, ConfigurationEnvironments configurationEnvironment, AgentService.ConnectAgentCallback connectAgentCallback) {
        Prefs prefs = new Prefs(appContext);
        String clientId = prefs.fetch("client.id", "TMOAppNative");
        String transId = prefs.fetch("transaction.id", UUID.randomUUID().toString());
        setEnvironment(appContext, clientId, transId, pushType, configurationEnvironment, connectAgentCallback);
    }

    public void setEnvironment(Context appContext, String clientId, String transactionId, PushType pushType, ConfigurationEnvironments configurationEnvironment, AgentService.ConnectAgentCallback connectAgentCallback) {
        if (AgentService.getInstance() != null) {
            try {
                AgentService.getInstance().getConfiguration().loadFromResource(appContext, configurationEnvironment);
                AgentImpl agentImpl = (AgentImpl) AgentService.getInstance().getAgent();
                agentImpl.clearDatInfo();
                actionCreator.clearAccessToken();
                clearCache(appContext);
                AgentService.getInstance();
                AgentService.destroy();
                // Reconnection happens only when every earlier step succeeded, because any caught
                // exception jumps past it.
                connectAgent(appContext, connectAgentCallback, clientId, transactionId, pushType);
            } catch (IOException | NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Asks AgentService for a status code for these ids and maps it to AgentServiceStatus. Only
     * SUCCESS leads to a connection attempt. Any other status shows its message as a short Toast,
     * and the callback is then never invoked.
     */
    private void connectAgent(Context context, AgentService.ConnectAgentCallback connectAgentCallback, String clientId, String transId, PushType pushType) {
        Prefs prefs = new Prefs(context);

        int returnCode = AgentService.getAgentServiceStatus(context, clientId, transId, pushType);
        AgentServiceStatus agentServiceStatus = AgentServiceStatus.getAgentServiceStatus(returnCode);
        AgentService agentService = null;
        if (agentServiceStatus == AgentServiceStatus.SUCCESS) {
            // getInstance can still return null here, which the check below guards.
            agentService = AgentService.getInstance();
        } else {
            Toast.makeText(context, agentServiceStatus.getMessage(), Toast.LENGTH_SHORT).show();
        }

        if (agentService != null) {
            // The connection mode comes from the stored "connection_type" and defaults to LOCAL.
            // Connection errors are only logged.
            agentService.connectAgent(AgentServiceConnectionMode.valueOf(prefs.fetch("connection_type", AgentServiceConnectionMode.LOCAL.getValue())), connectAgentCallback, new ErrorListener() {
                @Override
                public void onError(final AgentException ex) {
                    Timber.e(ex, "");
                }
            });
        }
    }


    /**
     * Resets cached data only when the environment actually changed. Example: with nothing saved,
     * the previous environment defaults to "Production", so a configuration named "production"
     * clears nothing because case is ignored.
     */
    private void clearCache(Context appContext) {
        Prefs prefs = new Prefs(appContext);

        Configuration configuration = iamAgentStateHolder.getConfiguration();

        SharedPreferences pref_config = appContext.getSharedPreferences(
                "sdk_configuration",
                Context.MODE_PRIVATE);

        SharedPreferences sdkPref = appContext.getSharedPreferences("sdk",
                Context.MODE_PRIVATE);

        String currentEnv = configuration.getConfigurationEnvironment().getName();
        String previousEnv = pref_config.getString("env", "Production");
        if (!currentEnv.equalsIgnoreCase(previousEnv)) {
            //As environment changed clearing all the cache
            pref_config.edit().clear().commit();
            // Both files are cleared with commit, which writes synchronously, before the ids are
            // written back through Prefs.
            sdkPref.edit().clear().commit();

            // The ids are read from the store's user info before setUserInfo below blanks it, so
            // they survive the switch in Prefs.
            prefs.store("client.id", store.getState().userInfo().clientId());
            prefs.store("transaction.id", store.getState().userInfo().transId());

            actionCreator.clearAccessToken();
            actionCreator.clearDatInfo();
            actionCreator.clearDatToken();

            // The new user info has empty identity strings and default flags: biometrics enabled
            // but not registered, keep-me-logged-in on, and primary user.
            final UserInfo userInfo = ImmutableUserInfo.builder()
                    .firstName("")
                    .isBioEnabled(true)
                    .isBioRegistered(false)
                    .keepMeLoggedIn(true)
                    .userId("")
                    .clientId("")
                    .transId("")
                    .needsBioChangedEmail(false)
                    .isPrimaryUser(true)
                    .msisdn("")
                    .email("")
                    .bioUpdateEmail(false)
                    .displayType("")
                    .logoutFlag(false)
                    .build();
            actionCreator.setUserInfo(userInfo);
        }

        // Runs whether or not the environment changed, so the saved "env" always becomes the
        // current name for the next comparison.
        save_configuration(appContext, configuration);
    }

    /**
     * Writes selected configuration fields to "sdk_configuration" and sets the written values back
     * on the configuration. Some values are fixed rather than copied: the encryption algorithm is
     * "AES-256-CBC", device keys are always created, the hardcoded MSISDN is off and
     * enforce_computed_client_secret is false. The changes are written with apply, which is
     * asynchronous.
     */
    private void save_configuration(Context appContext, Configuration configuration) {
        // 1. get a reference to save our values
        SharedPreferences pref_config = appContext.getSharedPreferences(
                "sdk_configuration",
                Context.MODE_PRIVATE);
        // 2. Initialize Editor
        SharedPreferences.Editor editor = pref_config.edit();
        // 3. set our values for each field and write to file
        configuration.setWEBVIEW(savePrefString(editor, "webview",
                configuration.getWEBVIEW()));
        // URL fields go through savePrefURL. An invalid value is not written, and the
        // configuration field becomes null.
        configuration.setBRAS(savePrefURL(editor, "bras",
                configuration.getBRAS()));
        configuration.setSIT_SES_URL(savePrefURL(editor, "sit_ses",
                configuration.getSIT_SES_URL()));
        // Stored under "env", the key clearCache reads for the previous environment.
        configuration.setEnv(savePrefString(editor, "env",
                configuration.getConfigurationEnvironment().getName()));
        configuration.setDAT_GET_DAT_ENCRYPTION_ALGO(savePrefString(editor, "dat.get.dat.encryption.algo",
                "AES-256-CBC"));
        configuration.setDAT_KEY_ENCODING(savePrefString(editor, "dat.key.encoding",
                configuration.getDAT_KEY_ENCODING()));
        configuration.setDAT_ALWAYS_CREATE_DEVICE_KEYS(savePrefsBoolean(editor, "dat.always.create.device.keys",
                true));
        configuration.setDAT_USE_HARDCODED_MSISDN(savePrefsBoolean(editor, "dat.use.hardcoded.msisdn"
                , false));
        // These two keys are written straight from the configuration without setting anything
        // back.
        editor.putBoolean("clearcache",
                configuration.isCLEAR_CACHE());
        editor.putString("device.agent",
                configuration.getDEVICE_AGENT());
        configuration.setENFORCE_COMPUTED_CLIENT_SECRET(false);
        editor.putBoolean("enforce_computed_client_secret",
                configuration.isENFORCE_COMPUTED_CLIENT_SECRET());

        // 4. apply our changes
        editor.apply();
    }

    /**
     * Returns the value it stored so that a put and the matching setter fit in one expression.
     */
    private String savePrefString(SharedPreferences.Editor editor, String name, String field_value) {
        editor.putString(name, field_value);
        return field_value;
    }

    private Boolean savePrefsBoolean(SharedPreferences.Editor editor, String name, boolean field_value) {
        editor.putBoolean(name, field_value);
        return field_value;
    }

    /**
     * new URL accepts only text with a protocol it knows. For example, "https" with a host is
     * stored and returned unchanged, while plain text without a protocol is logged, left out of
     * the editor and returned as null.
     */
    private String savePrefURL(SharedPreferences.Editor editor, String name, String field_value) {
        try {
            // validates the URL before storing it
            new URL(field_value);
            editor.putString(name, field_value);
        } catch (MalformedURLException ex) {
            Timber.e(ex, "while trying to save url to preferences:%s=%s", name, field_value);
            field_value = null;
        }
        return field_value;
    }
}
