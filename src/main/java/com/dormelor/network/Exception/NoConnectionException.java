/*
 * An empty ConnectException subtype, told apart from other connect errors only by type.
 */
package com.dormelor.network.Exception;

import java.net.ConnectException;

public class NoConnectionException extends ConnectException
{
}
