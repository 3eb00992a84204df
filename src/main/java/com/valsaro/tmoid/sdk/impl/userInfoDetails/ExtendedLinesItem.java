package com.valsaro.tmoid.sdk.impl.userInfoDetails;

import java.util.LinkedHashMap;

/**
 * One entry of the user info's extendedLines list, with its attributes as the server sent them, so that it
 * is stored and read back whole.
 */
public class ExtendedLinesItem extends LinkedHashMap<String, Object> {
}
