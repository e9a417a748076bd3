/*
 * Unchecked RuntimeException, unlike java.lang.OutOfMemoryError, built with no argument, a cause
 * or a detail message.
 */
package com.linecorp.foodcam.android.infra.exceptions;

public class OutOfMemoryException extends RuntimeException {
	
	private static final long serialVersionUID = -1071885467437965091L;

	public OutOfMemoryException() {
		super();
	}

	public OutOfMemoryException(Throwable throwable) {
		super(throwable);
	}

	public OutOfMemoryException(String detailMessage) {
		super(detailMessage);
	}
}
