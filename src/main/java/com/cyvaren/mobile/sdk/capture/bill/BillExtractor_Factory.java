/*
 * Builds each BillExtractor with its no-argument constructor and then fills its @Inject fields
 * through the held MembersInjector, so every get() returns a new, fully injected extractor.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BillExtractor_Factory implements Factory<BillExtractor> {
    private final MembersInjector<BillExtractor> membersInjector;
    
    public BillExtractor_Factory(final MembersInjector<BillExtractor> _membersInjector) {
        assert _membersInjector != null;
        this.membersInjector = _membersInjector;
    }
    
    @Override
    public BillExtractor get() {
        // Construction and field injection happen together here, so callers never see an extractor
        // whose fields are still unset.
        return MembersInjectors.injectMembers(this.membersInjector, new BillExtractor());
    }
    
    public static Factory<BillExtractor> create(final MembersInjector<BillExtractor> _membersInjector) {
        return new BillExtractor_Factory(_membersInjector);
    }
}
