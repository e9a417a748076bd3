/*
 * Unchecked wrapper that lets any Throwable travel as its cause without a throws clause.
 */
package com.linecorp.foodcam.android.infra.exceptions;

public class ThrowableException extends RuntimeException {
    private static final long serialVersionUID = -6811373232070052165L;

    public ThrowableException() {
        super();
    }

    public ThrowableException(final Throwable cause) {
        super(cause);
    }
}
