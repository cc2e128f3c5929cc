/*
 * Status part of a service response: message text, extra info and a ResponseType.
 */
package com.zenderex.core.DTOs;

public class Meta {
	public String message;
	public String info;
	public ResponseType type;

}
