/*
 * Fills the injectable fields of a RemTask from five Providers. injectMembers first sets the four
 * fields declared on NetworkCallable (context, network utils, HTTP utils and shape util) through
 * that class's static helpers. It then sets RemTask's own iamAgentStateHolder. RemTask's
 * constructor reads that field right after its inject call to get its Configuration, so the field
 * must be set by then. The static injectIamAgentStateHolder sets only that one field.
 */
package com.valsaro.tmoid.sdk.impl.outbound.rem;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemTask_MembersInjector implements MembersInjector<RemTask> {

    /**
     * There is one provider per injected field; each get() call may return a new or a shared
     * object, depending on the binding.
     */
    private final Provider<Context> contextProvider;
    private final Provider<NetworkUtils> networkUtilsProvider;
    private final Provider<IAMHttpUtils> iamHttpUtilsProvider;
    private final Provider<ShapeUtil> shapeUtilProvider;
    private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

    public RemTask_MembersInjector(Provider<Context> contextProvider,
                                   Provider<NetworkUtils> networkUtilsProvider,
                                   Provider<IAMHttpUtils> iamHttpUtilsProvider,
                                   Provider<ShapeUtil> shapeUtilProvider,
                                   Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider surfaces
        // later as a NullPointerException in injectMembers.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert networkUtilsProvider != null;
        this.networkUtilsProvider = networkUtilsProvider;
        assert iamHttpUtilsProvider != null;
        this.iamHttpUtilsProvider = iamHttpUtilsProvider;
        assert shapeUtilProvider != null;
        this.shapeUtilProvider = shapeUtilProvider;
        assert iamAgentStateHolderProvider != null;
        this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    }

    public static MembersInjector<RemTask> create(Provider<Context> contextProvider,
            Provider<NetworkUtils> networkUtilsProvider,
            Provider<IAMHttpUtils> iamHttpUtilsProvider,
            Provider<ShapeUtil> shapeUtilProvider,
            Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
        return new RemTask_MembersInjector(
                contextProvider, networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider, iamAgentStateHolderProvider);
    }

    @Override
    public void injectMembers(RemTask instance) {
        // A null instance is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields declared on the NetworkCallable base class are set through that class's own
        // injector helpers rather than directly.
        NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
        NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
        NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
        NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
        // Set last; RemTask's constructor reads this field to load its Configuration.
        instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    }

    public static void injectIamAgentStateHolder(RemTask instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
        instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    }
}
