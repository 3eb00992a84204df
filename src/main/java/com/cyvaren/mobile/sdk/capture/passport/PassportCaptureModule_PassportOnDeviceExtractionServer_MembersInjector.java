/*
 * Injects dependencies into an existing PassportOnDeviceExtractionServer by delegating to
 * IdExtractorMembersInjector with a provider of IIdExtractor. It holds only that provider and
 * rejects a null target before any injection.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.di.IdExtractorMembersInjector;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector implements MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> {
  /**
   * Kept as a provider rather than a resolved value and passed on unresolved in injectMembers.
   */
  private final Provider<IIdExtractor> idExtractorProvider;

  public PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector(Provider<IIdExtractor> _idExtractorProvider) {  
    // This check applies only when assertions are enabled.
    assert _idExtractorProvider != null;
    this.idExtractorProvider = _idExtractorProvider;
  }

  public static MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> create(Provider<IIdExtractor> _idExtractorProvider) {
    return new PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector(_idExtractorProvider);
  }

  @Override
  public void injectMembers(PassportCaptureModule.PassportOnDeviceExtractionServer instance) {
    // Fails fast with an explicit message instead of letting the delegated injection dereference
    // null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on, so when and whether an IIdExtractor is resolved depends on
    // IdExtractorMembersInjector.
    IdExtractorMembersInjector.injectIdExtractorFrom(instance, idExtractorProvider);
  }
}
