/*
 * Handles the result of a profile request. On success it parses a first name from the response,
 * and only when the current login attempt is the main user does it rebuild the stored access token
 * and user info with that name and dispatch both through the action creator. When the app is not
 * the master app, the name is also given to the SSO manager. Unsuccessful responses and
 * authentication errors during parsing are logged, not rethrown.
 */
package com.valsaro.tmoid.sdk.impl.outbound.profile;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.ImmutableUserInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.UserInfoSerializer;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import timber.log.Timber;

public class GetProfileCallback implements Consumer<RunnerResponse<String>> {
    @Inject
    ActionCreator actionCreator;
    @Inject
    Store<AppAction, State> store;
    @Inject
    SsoManager ssoManager;

    /**
     * Injection runs in the constructor, so the store, action creator and SSO manager are set
     * before accept can be called.
     */
    public GetProfileCallback() {
        Injection.instance().getComponent().inject(this);
    }

    @Override
    public void accept(@NonNull RunnerResponse<String> response) throws Exception {
        if (response.isSuccess()) {
            UserInfoSerializer userInfoSerializer = new UserInfoSerializer();
            try {
                String userFirstName = userInfoSerializer.fromRasJson(response.getResult());
                LoginAttemptUser currentAttempt = store.getState().currentLoginAttempt();
                // For any other login attempt the name is parsed but discarded.
                if (currentAttempt == LoginAttemptUser.MAIN_USER) {
                    // Both objects are rebuilt from the current state with only the first name
                    // changed, so every other stored field is kept.
                    UserInfo userInfo = ImmutableUserInfo.copyOf(store.getState().userInfo())
                            .withFirstName(userFirstName);
                    AccessToken accessToken = ImmutableAccessToken.copyOf(store.getState().accessToken())
                            .withFirstName(userFirstName);
                    actionCreator.gotAccessToken(accessToken);
                    actionCreator.setUserInfo(userInfo);
                    if (!store.getState().isMasterApp()) {
                        ssoManager.setFirstName(userFirstName);
                    }
                }
            } catch (AuthenticationException e) {
                Timber.e(e);
            }
        } else {
            Timber.e(response.getError(), "Get Profile call unsuccessful.");
        }
    }
}
