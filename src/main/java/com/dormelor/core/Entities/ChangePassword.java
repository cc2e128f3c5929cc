package com.dormelor.core.Entities;

/**
 * A new password, its confirmation and the reset token from the e-mail link.
 */
public class ChangePassword {
	private String mNewPassword;
	private String mConfirmPassword;
	private String mToken;

	public ChangePassword(String newPassword, String confirmPassword, String token) {
		this.mNewPassword = newPassword;
		this.mConfirmPassword = confirmPassword;
		this.mToken = token;
	}

	public String getNewPassword() {
		return this.mNewPassword;
	}

	public String getConfirmPassword() {
		return this.mConfirmPassword;
	}

	public String getToken() {
		return this.mToken;
	}
}
