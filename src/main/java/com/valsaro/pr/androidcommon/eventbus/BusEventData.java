package com.valsaro.pr.androidcommon.eventbus;

/**
 * Marks the data a {@link BusEvent} carries.
 */
public interface BusEventData {
}
