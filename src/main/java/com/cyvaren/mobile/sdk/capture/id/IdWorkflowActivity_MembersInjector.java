/*
 * Sets the base64Decoder field on an IdWorkflowActivity that already exists, taking a value from
 * the provider at each injection. The instance method rejects a null target, while the static
 * helper lets a caller inject from any provider it passes in.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.bitmap.Base64Decoder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdWorkflowActivity_MembersInjector implements MembersInjector<IdWorkflowActivity> {
  private final Provider<Base64Decoder> base64DecoderProvider;

  public IdWorkflowActivity_MembersInjector(Provider<Base64Decoder> base64DecoderProvider) {
    assert base64DecoderProvider != null;
    this.base64DecoderProvider = base64DecoderProvider;
  }

  public static MembersInjector<IdWorkflowActivity> create(Provider<Base64Decoder> base64DecoderProvider) {
    return new IdWorkflowActivity_MembersInjector(base64DecoderProvider);
  }

  @Override
  public void injectMembers(IdWorkflowActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether activities share one decoder depends on the
    // provider's scope.
    instance.base64Decoder = base64DecoderProvider.get();
  }

  public static void inject_base64Decoder(IdWorkflowActivity instance, Provider<Base64Decoder> base64DecoderProvider) {
    // Unlike injectMembers, this has no null check, so a null instance fails on the field write
    // instead.
    instance.base64Decoder = base64DecoderProvider.get();
  }
}
