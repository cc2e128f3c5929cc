/*
 * Serializable generic pair of a key and a value; the no-argument constructor leaves both null.
 */
package com.dormelor.android.core.Models;

import java.io.Serializable;

public class KeyValuePair<K, V> implements Serializable {

	private static final long serialVersionUID = 1L;

	private K key;
	private V value;

	public KeyValuePair() {
	}

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}

	/** The key, which list dialogs show as the label. */
	@Override
	public String toString() {
		// A null key shows as the text null.
		return String.valueOf(key);
	}
}
