// Stand-in for the Audience Network SDK: not the network's code, only what this app calls.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    /**
     * Takes only a message, while the SDK's AdError also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
