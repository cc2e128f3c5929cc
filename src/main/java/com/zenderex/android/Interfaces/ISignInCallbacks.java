/*
 * Notified on sign-in with an integer that identifies its source.
 */
package com.zenderex.android.Interfaces;

public interface ISignInCallbacks {
	void onSignIn(int source);
}
