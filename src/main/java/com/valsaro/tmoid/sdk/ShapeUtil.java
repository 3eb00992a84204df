package com.valsaro.tmoid.sdk;

import com.valsaro.tmoid.sdk.impl.configuration.ConfigurationEnvironments;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells whether shape is enabled.
 */
@Singleton
public class ShapeUtil {

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    private boolean isShapeEnabled = true;

    @Inject
    public ShapeUtil() {
        // The holder is injected here during construction. When ShapeUtil_Factory builds the
        // object, the members injector assigns it again.
        Injection.instance().getComponent().inject(this);
    }

    /**
     * Shape should be enabled in PreProd and Prod environment.
     * @return true - if shape supported any of PreProd or Prod environment.
     *         false - if shape disabled.
     */
    public boolean isShapeEnabled() {
        // Both must hold, so only the PRE_PROD and PRODUCTION environments can ever return true.
        return isShapeEnabled && isShapeSupportEnvironment();
    }

    private boolean isShapeSupportEnvironment() {
        return iamAgentStateHolder.getConfiguration(false).getConfigurationEnvironment() == ConfigurationEnvironments.PRE_PROD
                || iamAgentStateHolder.getConfiguration(false).getConfigurationEnvironment() == ConfigurationEnvironments.PRODUCTION;
    }
}
