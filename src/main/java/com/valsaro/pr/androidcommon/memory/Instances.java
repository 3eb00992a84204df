/*
 * Lazily creates one shared RxBus, kept under a fixed key in a synchronized map, and returns it on
 * every call.
 */
package com.valsaro.pr.androidcommon.memory;

import com.valsaro.pr.androidcommon.eventbus.RxBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines Singleton pattern for managed core classes
 */
public abstract class Instances {

	private final static Map<String, ManagedInstance> map = Collections.synchronizedMap(new HashMap<>());

	public static RxBus eventBus() {
		// Holding the map's lock across get and put stops two threads from each creating and
		// storing a separate bus.
		synchronized (map) {
			ManagedInstance result = map.get("EventBus");
			if (result == null) {
				result = new RxBus();
				map.put("EventBus", result);
			}
			return (RxBus) result;
		}
	}
}
