/*
 * Service response carrying one item plus its Meta status.
 */
package com.zenderex.core.DTOs;

public class SingleResponse<T> {
	public T data;
	public Meta meta;

}
