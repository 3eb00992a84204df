package com.valsaro.pr.androidcommon.memory;

/**
 * Interface definition for managing singleton pattern.
 * To be used with {@link Instances}
 */
public interface ManagedInstance {}
