/*
 * Checked exception that carries an ErrorCode or a Meta, depending on which constructor built it.
 * The Exception-wrapping constructor copies the wrapped exception's stack trace and sets the code
 * to ErrorCode.SSLException or ErrorCode.Exception, by the exception's type.
 */
package com.zenderex.core.Webservices;

import com.zenderex.core.DTOs.Meta;
import com.zenderex.core.Models.ErrorCode;

import java.io.Serializable;

import javax.net.ssl.SSLException;

public class FaultException extends Exception implements Serializable
{
	private static final long serialVersionUID = 1L;
	@Deprecated
	public ErrorCode ErrorReturnType;
	public Meta meta;

	public FaultException(Exception ex)
	{
		// The wrapped exception's own cause becomes this cause, not ex itself; if ex has no cause,
		// the cause is null.
		super(ex.getCause());
		this.setStackTrace(ex.getStackTrace());
		this.ErrorReturnType = this.getErrorType(ex);
	}

	public FaultException(ErrorCode code)
	{
		this.ErrorReturnType = code;
	}

	public FaultException(Meta meta)
	{
		this.meta = meta;
	}

	@Deprecated
	private ErrorCode getErrorType(Exception ex)
	{
		return (ex instanceof SSLException) ? ErrorCode.SSLException : ErrorCode.Exception;
	}
}
