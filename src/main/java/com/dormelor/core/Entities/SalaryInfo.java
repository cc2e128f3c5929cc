/*
 * ORMLite entity for table salaryInfo. It holds a salary range from and to, a currency, an
 * interval id and free-text extra info, and implements Serializable.
 */
package com.dormelor.core.Entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

@DatabaseTable(tableName="salaryInfo")
public class SalaryInfo implements Serializable {

	/**
	 * The database generates the id on insert; allowGeneratedIdInsert lets an object that already
	 * has an id be inserted with that id.
	 */
	@DatabaseField(generatedId = true,allowGeneratedIdInsert=true)
	private int id;

	@DatabaseField
	private String Currency = "";

	/**
	 * Both bounds start at BigDecimal.ZERO, not null, and the setters do not check that from is at
	 * most to.
	 */
	@DatabaseField
	private BigDecimal to = BigDecimal.ZERO;

	@DatabaseField
	private BigDecimal from = BigDecimal.ZERO;
	
	@DatabaseField
	private int intervalId = 0;
	
	@DatabaseField 
	private String otherInfo = "";
	
	public int getId() {
		return id;
	}
	
	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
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
