/*
 * Service response carrying a list of items plus its Meta status.
 */
package com.zenderex.core.DTOs;

import java.util.List;

public class MultipleResponse<T> {
	public List<T> data;
	public Meta meta;
}
