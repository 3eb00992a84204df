/*
 * A Dagger Factory for ActionCreator. get() calls the no-argument constructor, which already
 * injects through Injection's component, then passes the new object through
 * actionCreatorMembersInjector via MembersInjectors.injectMembers before returning it, so the
 * store field is assigned by both paths.
 */
package com.valsaro.tmoid.sdk.impl.store;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ActionCreator_Factory implements Factory<ActionCreator> {
  private final MembersInjector<ActionCreator> actionCreatorMembersInjector;

  public ActionCreator_Factory(MembersInjector<ActionCreator> actionCreatorMembersInjector) {
    assert actionCreatorMembersInjector != null;
    this.actionCreatorMembersInjector = actionCreatorMembersInjector;
  }

  @Override
  public ActionCreator get() {  
    return MembersInjectors.injectMembers(actionCreatorMembersInjector, new ActionCreator());
  }

  public static Factory<ActionCreator> create(MembersInjector<ActionCreator> actionCreatorMembersInjector) {
    return new ActionCreator_Factory(actionCreatorMembersInjector);
  }
}
