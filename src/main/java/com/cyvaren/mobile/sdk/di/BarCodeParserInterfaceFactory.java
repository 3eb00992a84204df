/*
 * Dagger factory for the FieldExtractionService binding: each get() obtains a
 * BarCodeDataFieldParser from its provider and passes it through
 * ExtractionModule.provideFieldExtractionService, which returns it as the interface type.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.FieldExtractionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BarCodeParserInterfaceFactory implements Factory<FieldExtractionService> {
  private final ExtractionModule module;
  private final Provider<BarCodeDataFieldParser> parserProvider;

  @Override
  public FieldExtractionService get() {
    return createBarCodeParser();
  }

  public BarCodeParserInterfaceFactory(ExtractionModule module, Provider<BarCodeDataFieldParser> parserProvider) {
    assert module != null;
    this.module = module;
    assert parserProvider != null;
    this.parserProvider = parserProvider;
  }

  public FieldExtractionService createBarCodeParser() {
    // If the module method returns null, this throws a NullPointerException with this message
    // rather than injecting null into a non-nullable binding.
    return Preconditions.checkNotNull(module.provideFieldExtractionService(parserProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldExtractionService> create(ExtractionModule module, Provider<BarCodeDataFieldParser> parserProvider) {
    return new BarCodeParserInterfaceFactory(module, parserProvider);
  }
}
