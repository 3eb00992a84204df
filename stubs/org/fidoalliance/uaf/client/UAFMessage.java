// Stand-in for the FIDO UAF Android client API (FIDO Alliance specification, no published
// artifact): the UAFMessage JSON dictionary carried in a UAF intent's "message" extra.
package org.fidoalliance.uaf.client;

public class UAFMessage {
    /** The UAF protocol message (a JSON array of requests or responses). */
    public String uafProtocolMessage;
    /** Additional data for the client or the relying party. */
    public String additionalData;
}
