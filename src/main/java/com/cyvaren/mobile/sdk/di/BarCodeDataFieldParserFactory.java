/*
 * Dagger factory that builds a new BarCodeDataFieldParser on each get() call, taking the scanner,
 * field lookup and decoder from their providers at that moment. It caches no instance, so any
 * sharing comes from the providers passed in.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.barcode.BarCodeScanner;
import com.cyvaren.mobile.sdk.support.Decoder;
import com.cyvaren.mobile.sdk.pipeline.FieldLookup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarCodeDataFieldParserFactory implements Factory<BarCodeDataFieldParser> {
  private final Provider<BarCodeScanner> readerProvider;
  private final Provider<FieldLookup> parserProvider;
  private final Provider<Decoder> decoderProvider;

  @Override
  public BarCodeDataFieldParser get() {
    return createParser();
  }

  public BarCodeDataFieldParserFactory(
      Provider<BarCodeScanner> readerProvider,
      Provider<FieldLookup> parserProvider,
      Provider<Decoder> decoderProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails when createParser calls get() on it.
    assert readerProvider != null;
    this.readerProvider = readerProvider;
    assert parserProvider != null;
    this.parserProvider = parserProvider;
    assert decoderProvider != null;
    this.decoderProvider = decoderProvider;
  }

  public BarCodeDataFieldParser createParser() {
    return new BarCodeDataFieldParser(
        readerProvider.get(), parserProvider.get(),
        decoderProvider.get());
  }

  public static Factory<BarCodeDataFieldParser> create(
      Provider<BarCodeScanner> readerProvider,
      Provider<FieldLookup> parserProvider,
      Provider<Decoder> decoderProvider) {
    return new BarCodeDataFieldParserFactory(readerProvider, parserProvider, decoderProvider);
  }
}
