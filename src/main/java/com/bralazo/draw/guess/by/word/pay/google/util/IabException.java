/*
 * A checked exception that carries an IabResult. The constructors that take a response code and a
 * message build the IabResult first, so the exception message is always the result's message.
 */
package com.bralazo.draw.guess.by.word.pay.google.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        // r must be non-null, because its message is read before the field is set.
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IabResult object corresponding to this failure. */
    public IabResult getResult() { return mResult; }
}
