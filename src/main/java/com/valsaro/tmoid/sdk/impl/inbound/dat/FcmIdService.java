/*
 * Keeps the push token in the store. When the service is created, it fetches the token if none is
 * stored and the push type is the FCM service; it also fetches on every token refresh. A non-null
 * token is stored through actionCreator. Either way an FCM_Get_Token event is reported, carrying
 * an error when the token is null.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;

import timber.log.Timber;

public class FcmIdService extends FirebaseInstanceIdService {

    @Inject
    ActionCreator actionCreator;
    @Inject
    Store<AppAction, State> store;
    @Inject
    RemActionFactory remActionFactory;

    /**
     * A null token is not stored, so any previously stored id stays in place, and the event
     * carries the error.
     */
    void refreshToken() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshedToken != null) {
            actionCreator.setFcmId(refreshedToken);
            actionCreator.remAction(remActionFactory.getRemAction("FCM_Get_Token", null));
        } else {
            actionCreator.remAction(
                    remActionFactory.getRemAction(
                            "FCM_Get_Token",
                            new AgentException("getToken returned null")));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");

        // Injection must run before the store is read on the next line.
        Injection.create(this).getComponent().inject(this);

        DatInfo datInfo = store.getState().datInfo();
        // Fetches only when no id is stored yet and push delivery is through this service. An id
        // that is already set is left unchanged here.
        if (datInfo.fcmId().isEmpty() && datInfo.pushType() == PushType.PushFcmService) {
            refreshToken();
        }
    }


    /**
     * Called when the Fcm registration token is updated.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // A refresh always fetches the token, whatever the configured push type.
        refreshToken();
    }
}
