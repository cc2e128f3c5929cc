/*
 * An unchecked exception whose message, when given, is the name of an enum constant.
 */
package com.dormelor.network.Exception;

public class UnauthorizedException extends RuntimeException
{
    public UnauthorizedException()
    {
        super();
    }

    public UnauthorizedException(Enum unAuthorizedExceptionValue)
    {
        super(unAuthorizedExceptionValue.name());
    }
}
