package com.dormelor.android.core.Models;

import java.io.Serializable;

/**
 * One choice of an EEO list: the text shown and the id sent back.
 */
public class EEOItemData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String value;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
