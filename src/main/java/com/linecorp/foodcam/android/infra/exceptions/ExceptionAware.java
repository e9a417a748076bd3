/*
 * Single-method interface through which an Exception is handed to the implementer.
 */
package com.linecorp.foodcam.android.infra.exceptions;

public interface ExceptionAware {
    public void setException(Exception e);
}
