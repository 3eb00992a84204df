/*
 * Fills the single injected field of a PassportWorkflowActivity, its parameters, from a
 * Provider<IParameters> held since construction.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassportWorkflowActivity_MembersInjector implements MembersInjector<PassportWorkflowActivity> {
  private final Provider<IParameters> parametersProvider;

  public PassportWorkflowActivity_MembersInjector(Provider<IParameters> _parametersProvider) {  
    // A null provider is caught here only with assertions on. Otherwise it fails when
    // injectMembers calls get.
    assert _parametersProvider != null;
    this.parametersProvider = _parametersProvider;
  }

  public static MembersInjector<PassportWorkflowActivity> create(Provider<IParameters> _parametersProvider) {  
      return new PassportWorkflowActivity_MembersInjector(_parametersProvider);
  }

  @Override
  public void injectMembers(PassportWorkflowActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.parameters = parametersProvider.get();
  }

  /**
   * Static variant for one-off injection. It skips the null-instance check that injectMembers
   * performs.
   */
  public static void inject_parameters(PassportWorkflowActivity instance,
      Provider<IParameters> _parametersProvider) {
    instance.parameters = _parametersProvider.get();
  }
}
