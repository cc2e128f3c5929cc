package com.zenderex.core.Models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * ORMLite row for a salary range: currency, from and to amounts as BigDecimal, and an interval id.
 * Amounts start at zero and the currency at an empty string.
 */
@DatabaseTable(tableName = "salaryInfo")
public class SalaryInfo implements Serializable
{
	/**
	 * With allowGeneratedIdInsert, ORMLite generates the id on insert unless a non-default id is
	 * already set, which is then kept. There is no setter, so only ORMLite fills it.
	 */
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id; // Primary Key (Auto-Increment) - NON monster specific use, for ORMLite. Ignore.
	
	@DatabaseField
	private String Currency; 
	
	@DatabaseField
	private BigDecimal from;

	@DatabaseField
	private int intervalId;

	@DatabaseField
	private BigDecimal to;

	
	public SalaryInfo()
	{
		this.Currency = "";
		this.from = BigDecimal.ZERO;
		this.intervalId = 0;
		this.to = BigDecimal.ZERO;
	}

	public int getId() 
	{
		return id;
	}

	public String getCurrency() 
	{
		return Currency;
	}

	public void setCurrency(String currency) 
	{
		// The field is capitalized, so its column is named Currency.
		Currency = currency;
	}

	public BigDecimal getFrom() 
	{
		return from;
	}

	public void setFrom(BigDecimal from) 
	{
		this.from = from;
	}

	public int getIntervalId() 
	{
		return intervalId;
	}

	public void setIntervalId(int intervalId) 
	{
		this.intervalId = intervalId;
	}

	public BigDecimal getTo() 
	{
		return to;
	}

	public void setTo(BigDecimal to) 
	{
		this.to = to;
	}
}
