/*
 * An empty ConnectException subtype that callers can catch apart from other connect failures.
 */
package com.dormelor.network.Exception;

import java.net.ConnectException;

public class ConnectionTimeoutException extends ConnectException
{

}
