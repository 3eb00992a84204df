/*
 * Routes the result of an asynchronous login call to the handler that fits its body. A successful
 * response is parsed as JSON. A body containing "actions" is handled here as a server action. A
 * body with "code" and a statusCode of 203 goes to NalLoginAuthCodeTaskCallBack. Every other case,
 * including failed calls and unparseable text, goes to NaLoginTaskCallback.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.authCode.NalLoginAuthCodeTaskCallBack;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NalLoginTaskCallbackConsumer implements Consumer<RunnerResponse<String>> {
    @Inject
    Context context;

    @Inject
    ActionCreator actionCreator;

    @Inject
    RemActionFactory remActionFactory;

    private final IAMUser iamUser;

    private final NalPresenter presenter;

    public NalLoginTaskCallbackConsumer(IAMUser iamUser, NalPresenter presenter) {
        // Injection runs first, so actionCreator and remActionFactory are already set before
        // accept or onError can use them.
        Injection.instance().getComponent().inject(this);
        this.iamUser = iamUser;
        this.presenter = presenter;
    }

    @Override
    public void accept(RunnerResponse<String> rs) {
        if (rs.isSuccess()) {
            String result = rs.getResult();
            try {
                JSONObject responseJson = new JSONObject(result);
                // "actions" is checked before "access_token", so a body that holds both takes the
                // server-action path.
                if (!responseJson.has("actions")) {

                    if(responseJson.has("access_token")){
                        new NaLoginTaskCallback(iamUser, presenter).accept(rs);
                    }else if(responseJson.has("code") && responseJson.optInt("statusCode")== 203 ){
                        new NalLoginAuthCodeTaskCallBack(iamUser, presenter).accept(rs);
                    }else {
                        new NaLoginTaskCallback(iamUser, presenter).accept(rs);
                    }
                } else {
                    Timber.e("200 Server Action flow");
                    // RAS_Response is dispatched with a null error here; onError dispatches the
                    // same action but passes the error.
                    actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", null));
                    presenter.getView().showProgress(false);
                    presenter.getView().serverActionType("ACTION_200_SERVER_ACTION",result);
                }
            }catch (JSONException e){
                new NaLoginTaskCallback(iamUser, presenter).accept(rs);
            }
        }else  {
            new NaLoginTaskCallback(iamUser, presenter).accept(rs);
        }
    }

    protected void onError(AgentException error) {
        actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", error));
        Timber.e("Server Exception : %s",error.getMessage());
    }
}
