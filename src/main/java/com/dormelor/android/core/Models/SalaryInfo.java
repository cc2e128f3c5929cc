/*
 * Salary range stored by ORMLite in the salaryInfo table: from and to amounts as BigDecimal
 * starting at zero, a currency string, an interval id and free-text extra information.
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

@DatabaseTable(tableName = "salaryInfo")
public class SalaryInfo implements Serializable {

	/**
	 * Normally generated by the database, but allowGeneratedIdInsert lets a row that already has
	 * an id set be inserted with that id.
	 */
	@DatabaseField(generatedId=true, allowGeneratedIdInsert=true)
	private int id;

	/**
	 * The field name, capital C included, is the column name ORMLite uses.
	 */
	@DatabaseField
	private String Currency = "";

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	@DatabaseField
	private BigDecimal to = BigDecimal.ZERO;

	@DatabaseField
	private BigDecimal from = BigDecimal.ZERO;

	@DatabaseField
	private int intervalId = 0;

	@DatabaseField
	private String otherInfo = "";

	public int getId() {
		return this.id;
	}

	public BigDecimal getFrom() {
		return from;
	}

	public void setFrom(BigDecimal from) {
		this.from = from;
	}

	public int getIntervalId() {
		return intervalId;
	}

	public void setIntervalId(int intervalId) {
		this.intervalId = intervalId;
	}

	public BigDecimal getTo() {
		return to;
	}

	public void setTo(BigDecimal to) {
		this.to = to;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
}
