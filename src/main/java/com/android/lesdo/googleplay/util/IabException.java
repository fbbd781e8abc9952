/*
 * Carries an IabResult as a checked exception whose message comes from that result; the int and
 * String constructors build the IabResult first, and getResult returns it to the code that catches
 * the exception.
 */
package com.android.lesdo.googleplay.util;

public class IabException extends Exception {
	IabResult mResult;

	public IabException(IabResult r) {
		this(r, null);
	}
	public IabException(int response, String message) {
		this(new IabResult(response, message));
	}
	public IabException(IabResult r, Exception cause) {
		super(r.getMessage(), cause);
		mResult = r;
	}
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}

	
	public IabResult getResult() { return mResult; }
}
