/*
 * Builds each BillParameters with its no-argument constructor and then fills its @Inject fields
 * through the held MembersInjector, so every get() returns a new, fully injected instance.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BillParameters_Factory implements Factory<BillParameters> {
    private final MembersInjector<BillParameters> membersInjector;
    
    public BillParameters_Factory(final MembersInjector<BillParameters> _membersInjector) {
        assert _membersInjector != null;
        this.membersInjector = _membersInjector;
    }
    
    @Override
    public BillParameters get() {
        // Construction and field injection happen together here, so callers never receive
        // parameters whose injected fields are still unset.
        return MembersInjectors.injectMembers(this.membersInjector, new BillParameters());
    }
    
    public static Factory<BillParameters> create(final MembersInjector<BillParameters> _membersInjector) {
        return new BillParameters_Factory(_membersInjector);
    }
}
