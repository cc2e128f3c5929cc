/*
 * Checked exception that carries either a Meta object or an ErrorCode, each constructor filling
 * only one of them and leaving the other null.
 */
package com.dormelor.core.Webservices;

import com.dormelor.core.DTOs.Meta;
import com.dormelor.core.Entities.ErrorCode;

import java.io.Serializable;

import javax.net.ssl.SSLException;

@Deprecated
public class FaultException extends Exception implements Serializable {

    private static final long serialVersionUID = 1L;
    public Meta meta;

    @Deprecated
    public ErrorCode ErrorReturnType;

    /**
     * The superclass gets e's cause rather than e itself, while the stack trace is copied from e;
     * an SSLException maps to its own error code, and anything else maps to the generic one.
     */
    public FaultException(Exception e) {
        super(e.getCause());
        setStackTrace(e.getStackTrace());
        ErrorReturnType = getErrorType(e);
    }

    public FaultException(ErrorCode e) {
        ErrorReturnType = e;
    }

    public FaultException(Meta meta) {
        this.meta = meta;
    }

    @Deprecated
    private ErrorCode getErrorType(Exception e) {
        if (e instanceof SSLException) {
            return ErrorCode.SSLException;
        }

        return ErrorCode.Exception;
    }
}
