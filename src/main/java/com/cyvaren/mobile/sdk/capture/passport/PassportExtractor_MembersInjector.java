/*
 * Fills the eleven injected fields of a PassportExtractor, which form three groups named rtti, kta
 * and onDevice. The rtti and kta groups each get a server URL string, an ExtractionService, an
 * IPassportDeserializer and an ExceptionResponseDeserializer. The onDevice group gets the same
 * three objects but no URL. injectMembers sets all eleven from providers held since construction.
 * Each static inject method sets just one field from a provider passed in by the caller.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassportExtractor_MembersInjector implements MembersInjector<PassportExtractor> {
  /**
   * This provider has the same type, Provider<String>, as ktaExtractionServerUrlProvider, so only
   * argument position keeps the two URLs apart.
   */
  private final Provider<String> rttiExtractionServerUrlProvider;
  /**
   * The three ExtractionService providers have identical types, and so do the three
   * IPassportDeserializer and the three ExceptionResponseDeserializer providers. A swapped
   * argument therefore still compiles and wires a group to another group's service or
   * deserializer.
   */
  private final Provider<ExtractionService> rttiExtractionServerProvider;
  private final Provider<IPassportDeserializer> rttiDeserializerProvider;
  private final Provider<ExceptionResponseDeserializer> rttiExceptionResponseDeserializerProvider;
  private final Provider<String> ktaExtractionServerUrlProvider;
  private final Provider<ExtractionService> ktaExtractionServerProvider;
  private final Provider<IPassportDeserializer> ktaDeserializerProvider;
  private final Provider<ExceptionResponseDeserializer> ktaExceptionResponseDeserializerProvider;
  /**
   * The onDevice group has no URL provider, unlike the rtti and kta groups.
   */
  private final Provider<ExtractionService> onDeviceExtractionServerProvider;
  private final Provider<IPassportDeserializer> onDeviceDeserializerProvider;
  private final Provider<ExceptionResponseDeserializer> onDeviceExceptionDeserializerProvider;

  /**
   * Arguments follow the field order: rtti, then kta, then onDevice. Within each group the order
   * is URL (where present), service, passport deserializer, then exception deserializer.
   */
  public PassportExtractor_MembersInjector(Provider<String> rttiExtractionServerUrlProvider,
      Provider<ExtractionService> rttiExtractionServerProvider,
      Provider<IPassportDeserializer> rttiDeserializerProvider,
      Provider<ExceptionResponseDeserializer> rttiExceptionResponseDeserializerProvider,
      Provider<String> ktaExtractionServerUrlProvider,
      Provider<ExtractionService> ktaExtractionServerProvider,
      Provider<IPassportDeserializer> ktaDeserializerProvider,
      Provider<ExceptionResponseDeserializer> ktaExceptionResponseDeserializerProvider,
      Provider<ExtractionService> onDeviceExtractionServerProvider,
      Provider<IPassportDeserializer> onDeviceDeserializerProvider,
      Provider<ExceptionResponseDeserializer> onDeviceExceptionDeserializerProvider) {  
    // Each assert catches a null provider only when assertions are enabled. Without them the null
    // is stored, and it surfaces as a NullPointerException the first time injectMembers reaches
    // that field.
    assert rttiExtractionServerUrlProvider != null;
    this.rttiExtractionServerUrlProvider = rttiExtractionServerUrlProvider;
    assert rttiExtractionServerProvider != null;
    this.rttiExtractionServerProvider = rttiExtractionServerProvider;
    assert rttiDeserializerProvider != null;
    this.rttiDeserializerProvider = rttiDeserializerProvider;
    assert rttiExceptionResponseDeserializerProvider != null;
    this.rttiExceptionResponseDeserializerProvider = rttiExceptionResponseDeserializerProvider;
    assert ktaExtractionServerUrlProvider != null;
    this.ktaExtractionServerUrlProvider = ktaExtractionServerUrlProvider;
    assert ktaExtractionServerProvider != null;
    this.ktaExtractionServerProvider = ktaExtractionServerProvider;
    assert ktaDeserializerProvider != null;
    this.ktaDeserializerProvider = ktaDeserializerProvider;
    assert ktaExceptionResponseDeserializerProvider != null;
    this.ktaExceptionResponseDeserializerProvider = ktaExceptionResponseDeserializerProvider;
    assert onDeviceExtractionServerProvider != null;
    this.onDeviceExtractionServerProvider = onDeviceExtractionServerProvider;
    assert onDeviceDeserializerProvider != null;
    this.onDeviceDeserializerProvider = onDeviceDeserializerProvider;
    assert onDeviceExceptionDeserializerProvider != null;
    this.onDeviceExceptionDeserializerProvider = onDeviceExceptionDeserializerProvider;
  }

  /**
   * Passes its arguments straight to the constructor in the same order, so callers must keep that
   * ordering exactly.
   */
  public static MembersInjector<PassportExtractor> create(Provider<String> rttiExtractionServerUrlProvider,
      Provider<ExtractionService> rttiExtractionServerProvider,
      Provider<IPassportDeserializer> rttiDeserializerProvider,
      Provider<ExceptionResponseDeserializer> rttiExceptionResponseDeserializerProvider,
      Provider<String> ktaExtractionServerUrlProvider,
      Provider<ExtractionService> ktaExtractionServerProvider,
      Provider<IPassportDeserializer> ktaDeserializerProvider,
      Provider<ExceptionResponseDeserializer> ktaExceptionResponseDeserializerProvider,
      Provider<ExtractionService> onDeviceExtractionServerProvider,
      Provider<IPassportDeserializer> onDeviceDeserializerProvider,
      Provider<ExceptionResponseDeserializer> onDeviceExceptionDeserializerProvider) {  
      return new PassportExtractor_MembersInjector(rttiExtractionServerUrlProvider, rttiExtractionServerProvider, rttiDeserializerProvider, rttiExceptionResponseDeserializerProvider, ktaExtractionServerUrlProvider, ktaExtractionServerProvider, ktaDeserializerProvider, ktaExceptionResponseDeserializerProvider, onDeviceExtractionServerProvider, onDeviceDeserializerProvider, onDeviceExceptionDeserializerProvider);
  }

  @Override
  public void injectMembers(PassportExtractor instance) {
    // A null extractor is rejected with an explicit message before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order with one get per provider per call. If a provider
    // throws, the fields before it stay assigned and the later ones keep their previous values.
    // For example, a failure in the kta service provider leaves the four rtti fields and the kta
    // URL newly set.
    instance.rttiExtractionServerUrl = rttiExtractionServerUrlProvider.get();
    instance.rttiExtractionServer = rttiExtractionServerProvider.get();
    instance.rttiDeserializer = rttiDeserializerProvider.get();
    instance.rttiExceptionResponseDeserializer = rttiExceptionResponseDeserializerProvider.get();
    // The kta group is filled in the same pattern as the rtti group, using its own four providers.
    instance.ktaExtractionServerUrl = ktaExtractionServerUrlProvider.get();
    instance.ktaExtractionServer = ktaExtractionServerProvider.get();
    instance.ktaDeserializer = ktaDeserializerProvider.get();
    instance.ktaExceptionResponseDeserializer = ktaExceptionResponseDeserializerProvider.get();
    // The onDevice group receives only a service and its two deserializers, with no URL.
    instance.onDeviceExtractionServer = onDeviceExtractionServerProvider.get();
    instance.onDeviceDeserializer = onDeviceDeserializerProvider.get();
    instance.onDeviceExceptionDeserializer = onDeviceExceptionDeserializerProvider.get();
  }

  /**
   * Each static setter calls get once on the provider it is given and assigns a single field.
   * Unlike injectMembers, these setters do no null check on the instance, so a null extractor
   * throws a NullPointerException on assignment.
   */
  public static void injectRttiExtractionServerUrl(PassportExtractor instance,
      Provider<String> rttiExtractionServerUrlProvider) {
    instance.rttiExtractionServerUrl = rttiExtractionServerUrlProvider.get();
  }

  public static void injectRttiExtractionServer(PassportExtractor instance,
      Provider<ExtractionService> rttiExtractionServerProvider) {
    instance.rttiExtractionServer = rttiExtractionServerProvider.get();
  }

  public static void injectRttiDeserializer(PassportExtractor instance,
      Provider<IPassportDeserializer> rttiDeserializerProvider) {
    instance.rttiDeserializer = rttiDeserializerProvider.get();
  }

  public static void injectRttiExceptionResponseDeserializer(PassportExtractor instance,
      Provider<ExceptionResponseDeserializer> rttiExceptionResponseDeserializerProvider) {
    instance.rttiExceptionResponseDeserializer = rttiExceptionResponseDeserializerProvider.get();
  }

  /**
   * Any Provider<String> is accepted here, so the caller must pass the kta URL provider, not the
   * rtti one.
   */
  public static void injectKtaExtractionServerUrl(PassportExtractor instance,
      Provider<String> ktaExtractionServerUrlProvider) {
    instance.ktaExtractionServerUrl = ktaExtractionServerUrlProvider.get();
  }

  public static void injectKtaExtractionServer(PassportExtractor instance,
      Provider<ExtractionService> ktaExtractionServerProvider) {
    instance.ktaExtractionServer = ktaExtractionServerProvider.get();
  }

  public static void injectKtaDeserializer(PassportExtractor instance,
      Provider<IPassportDeserializer> ktaDeserializerProvider) {
    instance.ktaDeserializer = ktaDeserializerProvider.get();
  }

  public static void injectKtaExceptionResponseDeserializer(PassportExtractor instance,
      Provider<ExceptionResponseDeserializer> ktaExceptionResponseDeserializerProvider) {
    instance.ktaExceptionResponseDeserializer = ktaExceptionResponseDeserializerProvider.get();
  }

  /**
   * There are only three onDevice setters, matching the group's lack of a URL field.
   */
  public static void injectOnDeviceExtractionServer(PassportExtractor instance,
      Provider<ExtractionService> onDeviceExtractionServerProvider) {
    instance.onDeviceExtractionServer = onDeviceExtractionServerProvider.get();
  }

  public static void injectOnDeviceDeserializer(PassportExtractor instance,
      Provider<IPassportDeserializer> onDeviceDeserializerProvider) {
    instance.onDeviceDeserializer = onDeviceDeserializerProvider.get();
  }

  public static void injectOnDeviceExceptionDeserializer(PassportExtractor instance,
      Provider<ExceptionResponseDeserializer> onDeviceExceptionDeserializerProvider) {
    instance.onDeviceExceptionDeserializer = onDeviceExceptionDeserializerProvider.get();
  }
}
