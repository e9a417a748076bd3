/*
 * Unchecked exception that carries no message or cause.
 */
package com.linecorp.foodcam.android.infra.exceptions;

public class CancelledException extends RuntimeException {
	private static final long serialVersionUID = -1840496048571146054L;
}
