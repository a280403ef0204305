// Stand-in for the WindMill ad SDK's error (code and message), which cannot be had here.
package com.windmill.sdk;

public class WindMillError {
    public static final int ERROR_INIT = 100001;
    public static final int ERROR_NOT_INIT = 100002;
    public static final int ERROR_NETWORK = 100003;
    public static final int ERROR_NOT_READY = 100004;

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
