/*
 * Matcher output that adds a UVT byte array to the match result, user ID and extension list held
 * by IMatcher.MatcherOutParams; the setters return this, so a result can be built with chained
 * calls.
 */
package com.dorrotro.android.client.asm.sdk;

import java.util.List;

public class UVTMatcherOutParams extends IMatcher.MatcherOutParams {
	private byte[] uvt;

	public UVTMatcherOutParams(IMatcher.RESULT matchResult, byte[] userID, List<IMatcher.Extension> extensions, byte[] uvt) {
		super(matchResult, userID, extensions);
		this.uvt = uvt;
	}

	public UVTMatcherOutParams() {
		super();
	}

	public byte[] getUVT() {
		return uvt;
	}

	public UVTMatcherOutParams setUVT(byte[] uvt) {
		this.uvt = uvt;
		return this;
	}

	public UVTMatcherOutParams setMatchResult(IMatcher.RESULT matchResult) {
		m_MatchResult = matchResult;
		return this;
	}

	public UVTMatcherOutParams setUserID(byte[] userID) {
		m_UserID = userID;
		return this;
	}
}
