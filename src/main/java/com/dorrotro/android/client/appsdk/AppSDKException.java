/*
 * Unchecked exception that carries a ResultType so callers can branch on the outcome code. Its
 * message is the result name, followed by ' : ' and the description when one is given.
 */
package com.dorrotro.android.client.appsdk;

/*
 * AppSDKException thrown by SDK methods in case of error
 */
public class AppSDKException extends RuntimeException {
    private final ResultType resultType;

    public AppSDKException(ResultType resultType) {
        super(resultType.name());
        this.resultType = resultType;
    }

    public AppSDKException(ResultType resultType, String description) {
        super(resultType.name() + " : " + description);
        this.resultType = resultType;
    }


    public ResultType getResultType() { return resultType; }
}
