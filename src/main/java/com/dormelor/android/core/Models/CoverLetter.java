package com.dormelor.android.core.Models;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.dormelor.framework.Web.MicrosoftJsonDateDeserializer;

import java.io.Serializable;
import java.util.Date;

/**
 * A cover letter of the user. Letters sort most recently modified first.
 */
@DatabaseTable(tableName = "coverLetter")
public class CoverLetter implements Serializable, Comparable<CoverLetter> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String title = "";
	/**
	 * Sent and received with the letter, but cached only encrypted, in the letter body table.
	 */
	private String body = "";
	@JsonDeserialize(using = MicrosoftJsonDateDeserializer.class)
	@DatabaseField
	private Date modifiedDate = new Date(0);

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	@Override
	public int compareTo(CoverLetter another) {
		return another.modifiedDate.compareTo(modifiedDate);
	}
}
