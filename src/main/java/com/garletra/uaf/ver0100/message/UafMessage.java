package com.garletra.uaf.ver0100.message;

import com.garletra.uaf.ver0100.types.OperationHeader;
import com.google.gson.annotations.Expose;

/**
 * 
 * @class UafMessage
 * @brief contains the operation header, and exposes its type and validity state
 */
public class UafMessage extends UafJson {
    @Expose public OperationHeader header = new OperationHeader();

    /**
     * Returns null while the header's op is unset.
     */
    public OperationHeader.OperationType getOperationType() {
        return header.op;
    }

    /**
     * A message is valid only with a non-null header that passes its own checks.
     */
    public boolean isValid() {
        return header != null && header.isValid();
    }
}
