/*
 * Serializable outcome of a call: error code, optional exception, payload and content type.
 */
package com.mirevo.web;

import java.io.Serializable;

public interface Result extends Serializable {
    int getErrorCode();

    boolean isOK();

    WRException getException();

    ResultObject getResultObject();

    void setResultObject( ResultObject object );

    String getContentType();

    void setContentType( String mime );
}
