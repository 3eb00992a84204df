/*
 * Dagger factory that creates a new XmlFieldReader on each get call, handing it the FileResolver
 * drawn from its provider at that moment.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.files.FileResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XmlFieldReaderFactory implements Factory<XmlFieldReader> {
  private final Provider<FileResolver> fieldConfigProvider;

  public XmlFieldReaderFactory(Provider<FileResolver> fieldConfigProvider) {
    // The null check runs only when assertions are enabled; a null provider otherwise fails at the
    // first get.
    assert fieldConfigProvider != null;
    this.fieldConfigProvider = fieldConfigProvider;
  }

  @Override
  public XmlFieldReader get() {
    return newXmlFieldReader();
  }

  public XmlFieldReader newXmlFieldReader() {
    return new XmlFieldReader(fieldConfigProvider.get());
  }

  public static Factory<XmlFieldReader> create(Provider<FileResolver> fieldConfigProvider) {
    return new XmlFieldReaderFactory(fieldConfigProvider);
  }
}
