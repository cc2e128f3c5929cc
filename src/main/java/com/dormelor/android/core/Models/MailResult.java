/*
 * ORMLite-persisted container for one mail listing, holding two totals and a list of mail
 * summaries.
 */
package com.dormelor.android.core.Models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class MailResult implements Serializable{
	
	@DatabaseField
	private int grandTotal;
	/**
	 * The list is written to a single column with Java serialization, so the list and each of its
	 * elements must be Serializable when stored.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private List<MailSummary> items;
	@DatabaseField
	private int total;
	
	public int getGrandTotal() {
		return grandTotal;
	}
	public void setGrandTotal(int grandTotal) {
		this.grandTotal = grandTotal;
	}
	public List<MailSummary> getItems() {
		return items;
	}
	public void setItems(List<MailSummary> items) {
		this.items = items;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
