/*
 * Dagger-style factory that builds a new RttiProcessor on each get from one value of each
 * provider; unlike the extractor factory it runs no members injection.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.cyvaren.mobile.sdk.support.Converter;

public final class RttiProcessorFactory implements Factory {
  private final Provider<Converter> imageConverter;
  private final Provider<RttiRequestBuilder> rttiServiceCaller;
  
  public RttiProcessorFactory (Provider<Converter> imageConverter, Provider<RttiRequestBuilder> rttiServiceCaller) {
    assert imageConverter != null;
    this.imageConverter = imageConverter;
    assert rttiServiceCaller != null;
    this.rttiServiceCaller = rttiServiceCaller;
  }

  @Override public Object get() {
    return createProcessor();
  }

  /**
   * Both providers are queried on every call, so whether the converter and builder are shared
   * between processors depends on those providers.
   */
  public RttiProcessor createProcessor() {
    return new RttiProcessor (imageConverter.get(), rttiServiceCaller.get());
  }

  public static Factory<RttiProcessor> create(Provider<Converter> imageToByteArrayProvider, Provider<RttiRequestBuilder> rttiServiceCallerProvider) {
    return new RttiProcessorFactory(imageToByteArrayProvider, rttiServiceCallerProvider);
  }
}
