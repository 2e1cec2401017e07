/*
 * Stand-in for the Wasabi DRM SDK's error class: the one member its ContentProxy calls. A native
 * result code below zero is a failure and is thrown.
 */
package com.quasaza.wasabi;

public class ErrorCodeException extends Exception {

    public ErrorCodeException(int errorCode) {
        super("Wasabi error " + errorCode);
    }

    public static void checkResult(int result) throws ErrorCodeException {
        if (result < 0) {
            throw new ErrorCodeException(result);
        }
    }
}
