package com.garletra.uaf.ver0100.message;

/** A UAF request from the server (registration, authentication or deregistration). */
public class UafRequest extends UafMessage {
}
