package com.cyvaren.mobile.sdk.extract.server;

/**
 * 
 * This exception class used for server errors.
 * 
 *
 */
public class ExtractionServerException extends RuntimeException {

	/**
	 * Message of exception.
	 */
	private final String message;
	/**
	 * Status code of exception.
	 */
	private final int errorCode;

	/**
	 * ExtractionServerException constructor.
	 * @param _code status code of exception.
	 * @param _message message of exception.
	 */
	public ExtractionServerException( int _code, String _message ) {
		this.errorCode = _code;
		this.message = _message;
	}

	/**
	 * Overridden because the message is never passed to the superclass constructor, so this getter
	 * is the only way callers see it.
	 */
	@Override
	public String getMessage() {
		return message;
	}

	/**
	 * Return error code of Exception.
	 * 
	 * @return error code
	 */
	public int getCode() {
		return this.errorCode;
	}
}
