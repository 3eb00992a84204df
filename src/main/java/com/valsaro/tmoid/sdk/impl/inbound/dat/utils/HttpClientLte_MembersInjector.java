/*
 * Dagger members injector for HttpClientLte that holds providers for the four dependencies set
 * through NetworkCallableLte_MembersInjector. create and the constructor only capture the
 * providers. injectMembers rejects a null instance and then hands each provider to the matching
 * static method of the base-class injector. As a result, HttpClientLte's own fields, such as
 * authUtil, are never touched here.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallableLte_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HttpClientLte_MembersInjector implements MembersInjector<HttpClientLte> {

    private final Provider<NetworkUtils> networkUtilsProvider;
    private final Provider<IAMHttpUtils> iamHttpUtilsProvider;
    private final Provider<ShapeUtil> shapeUtilProvider;
    private final Provider<Context> contextProvider;


    public HttpClientLte_MembersInjector(Provider<NetworkUtils> networkUtilsProvider,
                                         Provider<IAMHttpUtils> iamHttpUtilsProvider,
                                         Provider<ShapeUtil> shapeUtilProvider,
                                         Provider<Context> contextProvider) {
        // These checks run only when the JVM has assertions enabled; otherwise a null provider is
        // accepted and stored.
        assert networkUtilsProvider != null;
        this.networkUtilsProvider = networkUtilsProvider;
        assert iamHttpUtilsProvider != null;
        this.iamHttpUtilsProvider = iamHttpUtilsProvider;
        assert shapeUtilProvider != null;
        this.shapeUtilProvider = shapeUtilProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<HttpClientLte> create(Provider<NetworkUtils> networkUtilsProvider,
                                                        Provider<IAMHttpUtils> iamHttpUtilsProvider,
                                                        Provider<ShapeUtil> shapeUtilProvider,
                                                        Provider<Context> contextProvider) {
        return new HttpClientLte_MembersInjector(networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider, contextProvider);
    }

    @Override
    public void injectMembers(HttpClientLte instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }


        // Each dependency is passed on as its provider, not as a value, so the base-class injector
        // decides when to obtain it.
        NetworkCallableLte_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
        NetworkCallableLte_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
        NetworkCallableLte_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
        NetworkCallableLte_MembersInjector.injectContext(instance, contextProvider);


    }
}
