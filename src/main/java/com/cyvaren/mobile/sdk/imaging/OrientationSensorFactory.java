/*
 * Dagger factory that builds a new OrientationSensor on every get() from a provided EventBus and
 * SensorManager. The OrientationSensor constructor registers its handler on the bus, so each call
 * also adds one more registered handler. create only wraps the providers; the asserts reject null
 * ones when assertions are enabled.
 */
package com.cyvaren.mobile.sdk.imaging;

import android.hardware.SensorManager;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrientationSensorFactory implements Factory<OrientationSensor> {
  private final Provider<EventBus> busProvider;

  private final Provider<SensorManager> sensorManagerProvider;

  public OrientationSensorFactory(
      Provider<EventBus> busProvider, Provider<SensorManager> sensorManagerProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
    assert sensorManagerProvider != null;
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public OrientationSensor get() {
    return new OrientationSensor(busProvider.get(), sensorManagerProvider.get());
  }

  public static Factory<OrientationSensor> create(
      Provider<EventBus> busProvider, Provider<SensorManager> sensorManagerProvider) {
    return new OrientationSensorFactory(busProvider, sensorManagerProvider);
  }
}
