/*
 * Serializes user-verification data into one byte array of tag-length-value records, all
 * little-endian. Each record is a 2-byte tag and a 2-byte length, followed by the value. The
 * constructor takes the user name and app id. The fluent setters fill the other fields and return
 * the same helper, so they can be chained before createUVT. Records are written in a fixed order,
 * and the user id, uvi and uvs records appear only when set.
 */
package com.dorrotro.android.uaf;

import com.dorrotro.android.client.utils.Charsets;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class UVTHelper
{
	private String userName = "";
	private byte[] appId = null;
    private byte[] userId = null;
	private byte[] uvi = null;
	private byte[] uvs = null;
    private int counter = 0;
    private int userVerificationMethod = 0;
    private byte matcherVersion = 0;

    public UVTHelper(String userName, byte[] appId)
    {
        this.userName = userName;
        this.appId = appId;
    }

    public UVTHelper setUserID(byte[] userId)
    {
        this.userId = userId;
        return this;
    }

    public UVTHelper setUVI(byte[] uvi)
    {
        this.uvi = uvi;
        return this;
    }

    public UVTHelper setUVS(byte[] uvs)
    {
        this.uvs = uvs;
        return this;
    }

    public UVTHelper setMatcherVersion(byte matcherVersion)
    {
        this.matcherVersion = matcherVersion;
        return this;
    }

    public UVTHelper setUserVerificationMethod(int userVerificationMethod)
    {
        this.userVerificationMethod = userVerificationMethod;
        return this;
    }

	public byte[] createUVT()
	{
        byte[] userNameBytes = userName.getBytes(Charsets.utf8Charset);
        // A user id of any length other than 32 is left out entirely; the same test is repeated at
        // the write so the computed size and the bytes written agree.
        boolean writeUserId = userId != null && userId.length == 32;
        // Each record costs 4 header bytes, counted through numFields. Example: a 3-byte name, a
        // 10-byte appId and no optional fields give 5 fields and 3 + 10 + 8 + 1 + 20 = 42 bytes,
        // where 8 covers the two int values and 1 the matcher version.
        int numFields = 5 + (writeUserId ? 1 : 0) + (uvi == null ? 0 : 1) + (uvs == null ? 0 : 1);
		int totalSize = userNameBytes.length + (writeUserId ? 32 : 0) + appId.length + 8 + 1 + (uvi == null ? 0 : uvi.length) + (uvs == null ? 0 : uvs.length) + numFields*4 ;

		ByteBuffer bb = ByteBuffer.allocate(totalSize);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		bb.putShort((short)25093);
		bb.putShort((short)userNameBytes.length);
		bb.put(userNameBytes);
		
		if(userId != null && userId.length == 32)
        {
            bb.putShort((short)25095);
            bb.putShort((short)userId.length);
            bb.put(userId);
        }

        bb.putShort((short)25098);
        bb.putShort((short)appId.length);
        bb.put(appId);
		
		if(uvi != null)
        {
            bb.putShort((short)259);
            bb.putShort((short)uvi.length);
            bb.put(uvi);
        }

		if(uvs != null)
        {
            bb.putShort((short)261);
            bb.putShort((short)uvs.length);
            bb.put(uvs);
        }

		bb.putShort((short)25099);
		bb.putShort((short)4);
		bb.putInt(counter);

        bb.putShort((short)25097);
        bb.putShort((short)4);
        bb.putInt(userVerificationMethod);

        bb.putShort((short)25096);
        bb.putShort((short)1);
        bb.put(matcherVersion);

		// The buffer was sized to the exact total, so its backing array is returned whole with no
		// spare bytes; userName and appId must be non-null, since both are dereferenced above.
		return bb.array();
	}
}
