/*
 * Pairs a version with facet ids. It is valid when ids is non-null, even if empty, and the version
 * is present and valid.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Version;

import java.util.List;

/**
 * 
 * @class TrustedFacets
 * @brief trusted facets information
 */
public class TrustedFacets {
	
	@Expose public Version version;
	@Expose public List<String> ids;
	
	public boolean isValid(){
		return ids != null && version != null && version.isValid();
	}
	
}
