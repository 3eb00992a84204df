/*
 * Shared string values in two groups: two auth-order tags and six push status tags; code that
 * compares against them must match these exact lowercase spellings.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio.utils;

public class BioPushConstants {
	public static final String BIO_PUSH_AUTH_ORDER_PIN = "pin";
	public static final String BIO_PUSH_AUTH_ORDER_BIO = "bio";

	public static final String BIO_PUSH_NOT_RECEIVED = "not_received";
	public static final String BIO_PUSH_DELIVERED = "delivered";
	public static final String BIO_PUSH_APPROVED = "approved";
	public static final String BIO_PUSH_DENIED = "denied";
	public static final String BIO_PUSH_DENIED_MAX_ATTEMPTS = "denied_max_attempts";
	public static final String BIO_PUSH_EXPIRED = "expired";
}
