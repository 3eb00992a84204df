package com.garletra.uaf.ver0100.message;

/** A UAF response of the client to the server. */
public class UafResponse extends UafMessage {
}
