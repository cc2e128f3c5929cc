/*
 * Edits or deletes the profile entry at an index within a ProfileEditingGroup, each returning a
 * boolean.
 */
package com.zenderex.android.Interfaces;

import com.dormelor.core.Enum.ProfileEditingGroup;

public interface IProfileEditingCallbacks {
	
		boolean editProfie(ProfileEditingGroup group, int index);
		boolean deleteProfie(ProfileEditingGroup group, int index);
		
}
