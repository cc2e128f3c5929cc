/*
 * Username and password as given to the constructor; the fields are public, so they can also be
 * read or changed without the getters.
 */
package com.dormelor.android.core.Models;

public class Credentials {
	public String username;
	public String password;

	public Credentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
