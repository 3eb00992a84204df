/*
 * Unchecked exception that carries an Outcome, which error() returns. Every constructor builds the
 * message from the outcome's name and appends non-null details in parentheses, so a name "X" with
 * details "y" gives "X (y)".
 */
package com.dorrotro.android.client.asm.api;

import com.dorrotro.android.client.utils.Outcome;

public class AsmException extends RuntimeException {

	private final Outcome outcome;
	/**
	 * Set only through setDetails; details passed to a constructor go into the message text alone.
	 */
	private String details;
	
	public AsmException( Outcome outcome ) {

		super( outcome.name() );

		this.outcome = outcome;
	}

	public AsmException( Outcome outcome, String details ) {

		super( outcome.name() + (details != null? " (" + details + ")" : "") );

		this.outcome = outcome;
	}

	public AsmException( Outcome outcome, String details, Throwable cause ) {

		super( outcome.name() + (details != null? " (" + details + ")" : ""), cause );

		this.outcome = outcome;
	}

	public AsmException( Outcome outcome, Throwable cause ) {

		super( outcome.name(), cause );

		this.outcome = outcome;
	}

	public Outcome error() {
		return this.outcome;
	}
	

	public String getDetails() {
        return details;
    }
	
	public AsmException setDetails(String details) {
        this.details = details;
        return this;
    }
}
