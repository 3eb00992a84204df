/*
 * Fills the jsonExactionHelper field of an RttiJsonBill that already exists with a FieldStore
 * taken from a provider. The instance method checks for null before writing. The static helper
 * writes the same field without needing an instance of this class, so other injectors can reuse
 * it.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.extraction.FieldStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RttiJsonBill_MembersInjector implements MembersInjector<RttiJsonBill> {
  private final Provider<FieldStore> jsonExactionHelperProvider;

  public RttiJsonBill_MembersInjector(Provider<FieldStore> jsonExactionHelperProvider) {
    assert jsonExactionHelperProvider != null;
    this.jsonExactionHelperProvider = jsonExactionHelperProvider;
  }

  public static MembersInjector<RttiJsonBill> create(Provider<FieldStore> jsonExactionHelperProvider) {
    return new RttiJsonBill_MembersInjector(jsonExactionHelperProvider);
  }

  @Override
  public void injectMembers(RttiJsonBill instance) {
    // A null target fails at once with a clear message, instead of with a bare exception at the
    // field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jsonExactionHelper = jsonExactionHelperProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null check, so a null instance throws NullPointerException
   * on the assignment. The provider is queried again on each call.
   */
  public static void inject_jsonExactionHelper(
      RttiJsonBill instance, Provider<FieldStore> jsonExactionHelperProvider) {
    instance.jsonExactionHelper = jsonExactionHelperProvider.get();
  }
}
