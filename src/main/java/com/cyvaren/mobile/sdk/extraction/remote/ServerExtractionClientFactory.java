/*
 * Builds a new ServerExtractionClient on each get and runs it through the supplied members
 * injector before returning it, so callers receive an injected instance.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ServerExtractionClientFactory implements Factory<ServerExtractionClient> {
    private final MembersInjector<ServerExtractionClient> membersInjector;

    @Override
    public ServerExtractionClient get() {
        return newInstance();
    }

    public ServerExtractionClientFactory(MembersInjector<ServerExtractionClient> membersInjector) {
        // This is an assert, so the null check only runs when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;

    }

    public ServerExtractionClient newInstance() {
        return MembersInjectors.injectMembers(membersInjector, new ServerExtractionClient());
    }

    public static Factory<ServerExtractionClient> create(MembersInjector<ServerExtractionClient>
                                                                 membersInjector) {
        return new ServerExtractionClientFactory(membersInjector);
    }
}
