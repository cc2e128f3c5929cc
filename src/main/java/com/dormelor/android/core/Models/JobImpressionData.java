package com.dormelor.android.core.Models;

import java.io.Serializable;

/**
 * Stores the impression data of a job posting: the position/row of the job
 * item and the posting id.
 */
public class JobImpressionData implements Serializable {
	/**
	 * Changing this makes impression data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -15997333851194826L;
	private int position;
	private String postingId;

	/**
	 * position is stored as given with no range check, and postingId may be null.
	 */
	public JobImpressionData(int position, String postingId) {
		this.position = position;
		this.postingId = postingId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getPostingId() {
		return postingId;
	}

	public void setPostingId(String postingId) {
		this.postingId = postingId;
	}
}
