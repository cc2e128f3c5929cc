/*
 * Holds five lists of EEOItemData read from JSON, each under the capitalised key in its
 * annotation. Every list starts empty, so a key missing from the JSON leaves an empty list rather
 * than null. The getters hand out the stored list itself, so a caller that edits it changes this
 * object. The setters store whatever list they receive, including null.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class EEOData {
	@JsonProperty("Disabilities")
	private List<EEOItemData> mDisabilities = new ArrayList<EEOItemData>();
	
	@JsonProperty("Ethnicities")
	private List<EEOItemData> mEthnicities = new ArrayList<EEOItemData>();
	
	@JsonProperty("Genders")
	private List<EEOItemData> mGenders = new ArrayList<EEOItemData>();
	
	@JsonProperty("VeteranStatuses")
	private List<EEOItemData> mVeteranStatuses = new ArrayList<EEOItemData>();
	
	/**
	 * Kept apart from the Ethnicities list under its own JSON key, so both lists can be filled
	 * from one response.
	 */
	@JsonProperty("Pre2007Ethnicities")
	private List<EEOItemData> mPre2007Ethnicities = new ArrayList<EEOItemData>();

	public List<EEOItemData> getDisabilities() {
		return mDisabilities;
	}

	public List<EEOItemData> getEthnicities() {
		return mEthnicities;
	}

	public List<EEOItemData> getGenders() {
		return mGenders;
	}

	public List<EEOItemData> getVeteranStatuses() {
		return mVeteranStatuses;
	}

	public List<EEOItemData> getPre2007Ethnicities() {
		return mPre2007Ethnicities;
	}

	public void setDisabilities(List<EEOItemData> disabilities) {
		mDisabilities = disabilities;
	}

	public void setEthnicities(List<EEOItemData> ethnicities) {
		mEthnicities = ethnicities;
	}

	public void setGenders(List<EEOItemData> genders) {
		mGenders = genders;
	}

	public void setVeteranStatuses(List<EEOItemData> veteranStatuses) {
		mVeteranStatuses = veteranStatuses;
	}

	public void setPre2007Ethnicities(List<EEOItemData> pre2007Ethnicities) {
		mPre2007Ethnicities = pre2007Ethnicities;
	}
	
}
