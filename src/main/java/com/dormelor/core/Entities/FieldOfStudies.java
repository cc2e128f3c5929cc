/*
 * Serializable field of study whose name starts empty and whose translation id starts at 0; both
 * can be set freely.
 */
package com.dormelor.core.Entities;

import java.io.Serializable;

public class FieldOfStudies implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = "";
	private int translationId = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTranslationId() {
		return translationId;
	}

	public void setTranslationId(int translationId) {
		this.translationId = translationId;
	}
}
