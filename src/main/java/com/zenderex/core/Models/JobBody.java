/*
 * Wraps a raw byte array body; the public field starts null.
 */
package com.zenderex.core.Models;

public class JobBody {
	
	public byte[] body;

}
