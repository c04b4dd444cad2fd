/*
 * Holds one call's outcome. The error code is fixed when the object is built, and isOK just
 * compares it with zero. The payload and content type can be changed later.
 */
package com.mirevo.web;

public class ResultImpl implements Result {
    public ResultImpl() {
        this( 0 );
    }

    /**
     * Copies the code from the exception, so an exception whose code is zero still gives isOK
     * true. A null argument throws NullPointerException.
     */
    public ResultImpl( WRException exception ) {
        this( exception.getErrorCode() );
        this.exception = exception;
    }

    private ResultImpl( int errorCode ) {
        this.errorCode = errorCode;
    }

    /**
     * Builds a success result with code 0 that carries the given payload.
     */
    public ResultImpl( ResultObject result ) {
        this();
        setResultObject( result );
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final WRException getException() {
        return exception;
    }

    public final ResultObject getResultObject() {
        return resultObject;
    }

    public final void setResultObject( ResultObject resultObject ) {
        this.resultObject = resultObject;
    }

    public final boolean isOK() {
        return errorCode == 0;
    }

    public final String getContentType() {
        return contentType;
    }

    public final void setContentType( String contentType ) {
        this.contentType = contentType;
    }

    private int errorCode;
    private WRException exception;
    private ResultObject resultObject;
    /**
     * JSON in UTF-8 is used unless setContentType replaces it.
     */
    private String contentType = "application/json; charset=utf-8";
    private static final long serialVersionUID = -1852165043972691637L;
}
