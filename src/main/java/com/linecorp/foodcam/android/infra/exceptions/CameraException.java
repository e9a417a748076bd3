/*
 * Unchecked exception with an optional detail message, so throwing sites need not declare it.
 */
package com.linecorp.foodcam.android.infra.exceptions;

public class CameraException extends RuntimeException {
	private static final long serialVersionUID = 4356032400305174904L;

	public CameraException() {
		super();
	}

	public CameraException(final String detailMessage) {
		super(detailMessage);
	}
}
