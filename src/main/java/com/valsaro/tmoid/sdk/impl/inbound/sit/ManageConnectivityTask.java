/*
 * Runs one manage-connectivity request through an IHelperLibrary and turns the result into a
 * RunnerResponse carrying a ManageConnectivityResponse. The constructor stores the operation code,
 * device group and akaToken. call builds the API request from them, invokes the helper library
 * synchronously, and maps either the reported error or the returned data into the response.
 * createRunnerResponseObservable wraps call so that it runs only when subscribed, on whatever
 * scheduler the subscriber chooses.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.impl.IHelperLibrary;
import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.sit.ManageConnectivityResponse;
import com.valsaro.tmoid.helperlib.sit.ServiceName;
import com.valsaro.tmoid.helperlib.sit.http.ServiceNameInternal;
import com.valsaro.tmoid.helperlib.sit.internal.ManageConnectivityAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.ManageConnectivityAPIResponse;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class ManageConnectivityTask
        implements Callable {

    /**
     * Package-visible, set once in the constructor and read only by call.
     */
    int operation;
    String deviceGroup;
    String akaToken;
    IHelperLibrary helperLibrary;

    public ManageConnectivityTask(int operation, String deviceGroup, String akaToken, IHelperLibrary helperLibrary) {

        Injection.instance().getComponent().inject(this);

        this.operation = operation;
        this.deviceGroup = deviceGroup;
        this.akaToken = akaToken;
        this.helperLibrary = helperLibrary;
    }

    @Override
    public RunnerResponse<ManageConnectivityResponse> call() {

        RunnerResponse<ManageConnectivityResponse> response;

        //
        // Call the manage connectivity method.
        //

        try {

            ManageConnectivityAPIRequest request = new ManageConnectivityAPIRequest(this.operation, this.deviceGroup, this.akaToken);
            ManageConnectivityAPIResponse apiResponse = helperLibrary.manageConnectivity(request);

            // This exception is not caught by the RemoteException handler below, so it leaves
            // call.
            if (apiResponse == null) {
                throw new IllegalStateException("Null 'manageConnectivity' response received!");
            }

            // When hasErrors is true, the helper's own AgentException is passed through unchanged
            // and no data is copied.
            if (apiResponse.hasErrors()) {
                response = RunnerResponse.error(apiResponse.getAgentException());
            } else {

                //
                // API Call was successful.
                //

                ManageConnectivityResponse finalResponse = new ManageConnectivityResponse();
                // Response code and device config are copied as they are; service names and ePDG
                // addresses are set only when non-null, so they stay unset if the API omitted
                // them.
                finalResponse.setResponseCode(apiResponse.getResponseCode());
                if (apiResponse.getServiceNames() != null) {
                    finalResponse.setServiceNames(convertToServiceNames(apiResponse.getServiceNames()));
                }
                if (apiResponse.getEpdgAddresses() != null) {
                    // Arrays.asList returns a fixed-size list backed by the API's array, so adding
                    // to it throws UnsupportedOperationException.
                    finalResponse.setEpdgAddresses(Arrays.asList(apiResponse.getEpdgAddresses()));
                }
                finalResponse.setDeviceConfig(apiResponse.getDeviceConfig());

                response = RunnerResponse.success(finalResponse);
            }
        } catch (RemoteException remoteException) {
            // A failure of the remote call is wrapped as a CommunicationException.
            response = RunnerResponse.error(new CommunicationException(remoteException));
        }

        return response;
    }

    public Observable<RunnerResponse<ManageConnectivityResponse>> createRunnerResponseObservable() {
        return Observable.fromCallable(this);
    }

    /**
     * Copies four fields of each internal service name into a public ServiceName, keeping array
     * order; an empty array yields an empty list.
     */
    private List<ServiceName> convertToServiceNames(ServiceNameInternal[] internalServiceNames) {

        List<ServiceName> result = new ArrayList<>();

        for(ServiceNameInternal currentInternalServiceName: internalServiceNames) {

            ServiceName serviceName = new ServiceName();

            serviceName.setAppstoreUrl(currentInternalServiceName.getAppstoreUrl());
            serviceName.setClientId(currentInternalServiceName.getClientId());
            serviceName.setPackageName(currentInternalServiceName.getPackageName());
            serviceName.setServiceName(currentInternalServiceName.getServiceName());

            result.add(serviceName);
        }

        return result;
    }
}
