package com.bralazo.draw.guess.by.word.pay.google.util;

/** Stand-in for the Play billing helper's result: a billing response code and a message. */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The message is kept as given; the sample's IabResult appends the response description.
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "billing " + mResponse + ": " + mMessage;
    }
}
