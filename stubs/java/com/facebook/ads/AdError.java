// Stand-in for the Facebook Audience Network SDK's AdError: the code and message of a failed load.
package com.facebook.ads;

public class AdError {
    /** The only answer the stand-in ads give: no ad to serve. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
