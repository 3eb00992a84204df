/*
 * Dagger factory that builds a new RegionFieldParser on each get call from a US parser and a
 * universal parser drawn from its two providers. RegionFieldParser's constructor is
 * package-private, which this factory can call because it shares the package.
 */
package com.cyvaren.mobile.sdk.di;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegionFieldParserFactory implements Factory<RegionFieldParser> {
  private final Provider<UsParser> usParserProvider;

  private final Provider<UniversalParser> universalParserProvider;

  public RegionFieldParserFactory(
      Provider<UsParser> usParserProvider, Provider<UniversalParser> universalParserProvider) {
    // Null checks run only when assertions are enabled; a null provider otherwise fails on the
    // first get.
    assert usParserProvider != null;
    this.usParserProvider = usParserProvider;
    assert universalParserProvider != null;
    this.universalParserProvider = universalParserProvider;
  }

  @Override
  public RegionFieldParser get() {
    return newRegionFieldParser();
  }

  public RegionFieldParser newRegionFieldParser() {
    return new RegionFieldParser(usParserProvider.get(), universalParserProvider.get());
  }

  public static Factory<RegionFieldParser> create(
      Provider<UsParser> usParserProvider, Provider<UniversalParser> universalParserProvider) {
    return new RegionFieldParserFactory(usParserProvider, universalParserProvider);
  }
}
