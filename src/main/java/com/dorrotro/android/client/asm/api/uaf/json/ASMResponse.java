package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.utils.Outcome;

import java.util.ArrayList;
import java.util.List;

/**
 * Base response message send by the ASM, with UAF extensions
 */
public class ASMResponse {
	
	@Expose
	public short                       statusCode;  // One of the UAFASMStatusCode_t values. 0 represents "OK"
    /**
     * Starts as an empty list, so serialising without extensions gives [] rather than null.
     */
    @Expose
    public List<Extension>                      exts = new ArrayList<>();
    @Expose
    public JsonObject                  responseData; // Optional: the actual Response Data object. Present and set when statusCode="0" (OK).

    /**
     * Only the numeric code is stored. getOutcome rebuilds the Outcome from it on every call.
     */
    public void setOutcome( Outcome outcome ) {
        
        statusCode = outcome.getUafAsmStatusCode();
    }
    
    public Outcome getOutcome() {
        
        return Outcome.fromAsmStatusCode( statusCode );
    }
}
