/*
 * Injects the jsonExactionHelper field of a KtaJsonPassport from a FieldStore provider, calling
 * get() once per injection. injectMembers rejects a null instance with NullPointerException. The
 * static helper does the same assignment with no null check.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.FieldStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KtaJsonPassport_MembersInjector implements MembersInjector<KtaJsonPassport> {
  private final Provider<FieldStore> jsonExactionHelperProvider;

  public KtaJsonPassport_MembersInjector(Provider<FieldStore> _jsonExactionHelperProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert _jsonExactionHelperProvider != null;
    this.jsonExactionHelperProvider = _jsonExactionHelperProvider;
  }

  public static MembersInjector<KtaJsonPassport> create(Provider<FieldStore> _jsonExactionHelperProvider) {
    return new KtaJsonPassport_MembersInjector(_jsonExactionHelperProvider);
  }

  @Override
  public void injectMembers(KtaJsonPassport instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jsonExactionHelper = jsonExactionHelperProvider.get();
  }

  public static void inject_jsonExactionHelper(KtaJsonPassport instance, Provider<FieldStore> _jsonExactionHelperProvider) {
    instance.jsonExactionHelper = _jsonExactionHelperProvider.get();
  }
}
