/*
 * Dagger-style factory for DriverLicenseReader that holds one provider per constructor dependency.
 * Each get or newReader call asks every provider for a value and builds a new reader from them.
 * Whether those values are shared between readers depends on the providers passed in.
 */
package com.cyvaren.mobile.sdk.license2;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.cyvaren.mobile.sdk.region.FormatStrategy;
import com.cyvaren.mobile.sdk.region.LocalizationLookup;
import com.cyvaren.mobile.sdk.region.RegionDetailsProvider;

public final class DriverLicenseReaderFactory implements Factory<DriverLicenseReader>
{
  private final Provider<RegionDetailsProvider> parserProvider;
  private final Provider<FormatStrategy> strategySelectorProvider;
  private final Provider<LocalizationLookup> heightFormatterProvider;

  @Override
  public DriverLicenseReader get()
  {
    return newReader();
  }

  public DriverLicenseReaderFactory(final Provider<RegionDetailsProvider> parserProvider, 
                                    final Provider<FormatStrategy> strategySelectorProvider,
                                    final Provider<LocalizationLookup> heightFormatterProvider)
  {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, on the first newReader call.
    assert parserProvider != null;
    this.parserProvider = parserProvider;
    assert strategySelectorProvider != null;
    this.strategySelectorProvider = strategySelectorProvider;
    assert heightFormatterProvider != null;
    this.heightFormatterProvider = heightFormatterProvider;
  }

  public DriverLicenseReader newReader()
  {
    return new DriverLicenseReader(parserProvider.get(), strategySelectorProvider.get(), heightFormatterProvider.get());
  }

  public static Factory<DriverLicenseReader> create(final Provider<RegionDetailsProvider> parser,
                                                    final Provider<FormatStrategy> strategySelector,
                                                    final Provider<LocalizationLookup> heightFormatter)
  {
    return new DriverLicenseReaderFactory(parser, strategySelector, heightFormatter);
  }
}
