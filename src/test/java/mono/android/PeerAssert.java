package mono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.Map;

/** Checks that a Java peer is joined to the runtime stand-in as a peer's static block and constructor join it. */
public final class PeerAssert {

    private PeerAssert() {
    }

    /** The peer's class is registered with its own method table, and constructing it activated that managed type. */
    public static void assertJoined(Object peer) throws ReflectiveOperationException {
        Class<?> type = peer.getClass();
        String managedType = null;
        for (Map.Entry<String, Runtime.Registration> e : Runtime.getRegistrations().entrySet()) {
            if (e.getValue().type == type) {
                managedType = e.getKey();
                assertEquals(type.getField("__md_methods").get(null), e.getValue().methods);
            }
        }
        assertNotNull(type + " is not registered", managedType);
        for (TypeManager.Activation a : TypeManager.getActivations()) {
            if (a.instance == peer) {
                assertEquals(managedType, a.managedType);
                return;
            }
        }
        fail(type + " was not activated");
    }
}
