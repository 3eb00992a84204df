/*
 * Maps token kinds to the fixed codes 0 to 3. valueOf(int) reads a map filled when the class loads
 * and returns null for an unknown code.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import java.util.HashMap;
import java.util.Map;

public enum  DatType {

	NoDat(0),
	Ldat(1),
	Fdat(2),
	AKAdat(3);

	private final int value;

	private static Map<Integer, DatType> map = new HashMap<>();

	DatType(int value){
		this.value = value;
	}

	static {
		for (DatType t :
				DatType.values()) {
			map.put(t.value, t);
		}
	}

	public static DatType valueOf(int type) {
		return map.get(type);
	}

	/**
	 * @return the value
	 */
	public int getValue() {
		return value;
	}
}
