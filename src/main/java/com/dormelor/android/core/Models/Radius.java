/*
 * Serializable radius settings mapped from JSON, where the Default key fills defaultRadius, which
 * stays 20 when the key is absent; type and CSVList start empty.
 */
package com.dormelor.android.core.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

//radius":{"Default":5,"CSVList":"1,5,10,20","type":"Mile"}}
public class Radius implements Serializable{

	private static final long serialVersionUID = 8638678681531229394L;

	@JsonProperty("Default")
	public int defaultRadius = 20;
	public String type = "";
	public String CSVList = "";
}
