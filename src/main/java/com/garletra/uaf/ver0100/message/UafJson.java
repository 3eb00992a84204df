package com.garletra.uaf.ver0100.message;

import com.google.gson.GsonBuilder;

/**
 * 
 * @class UafJson
 * @brief base class for all UAF messages, can stringify itself
 */
public class UafJson {
	public UafJson() {}
	public String stringify() { return new GsonBuilder().create().toJson(this); }
}
