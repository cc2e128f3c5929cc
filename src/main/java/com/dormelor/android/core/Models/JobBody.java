/*
 * Holds a job body as a public raw byte array.
 */
package com.dormelor.android.core.Models;

public class JobBody {
	
	public byte[] body;

}
