// Stand-in for the Google Mobile Ads SDK: no ad network here, every load fails.
package com.google.android.gms.ads;

/**
 * Why an ad did not load or show: a code, a message and the domain the error comes from.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
