/*
 * Unchecked exception for states that must not occur, with static helpers that throw it when a
 * condition is false or a reference is null.
 */
package com.linecorp.foodcam.android.infra.exceptions;

/**
 * <p>Error가 발생하면 안되는 상황에 thorw해 주는 exception</p>
 */
public class AssertException extends RuntimeException {
    private static final long serialVersionUID = 3981783931694393096L;

    public AssertException(final String detailMessage) {
        super(detailMessage);
    }

    public AssertException() {
        super();
    }

    public AssertException(final Throwable throwable) {
        super(throwable);
    }
    
    /**
     * Throws with no message, so only the stack trace locates the failure; the two-argument
     * assertNotNull carries a message.
     */
    public static void assertTrue(boolean isTrue) {
    	if (!isTrue) {
    		throw new AssertException();
    	}
    }
    
    public static void assertNotNull(final Object obj) {
    	if (obj == null) {
    		throw new AssertException();
    	}
    }
    
    public static void assertNotNull(final String message, final Object obj) {
    	if (obj == null) {
    		throw new AssertException(message);
    	}
    }
}
