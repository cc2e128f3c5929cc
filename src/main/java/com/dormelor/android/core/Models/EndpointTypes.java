/*
 * Lists service endpoints, each with a number, a name and a URI built once when the enum loads. If
 * any string is malformed, URI.create throws and the whole enum fails to load. getType turns a
 * number back into a constant.
 */
package com.dormelor.android.core.Models;

import java.net.URI;

public enum EndpointTypes {
	None(0, "", ""),
	Gateway(1, "Gateway", "https://gateway.jobsite.example"), 
	MobileServices(2, "MobileServices", "http://internal.services.jobsite.example"), 
	MessageCenter(3, "MessageCenter", "https://aws.inbox.example");
	
	private int endpointId;
	private String endpointName;
	private URI endpointUri;
	
	private EndpointTypes(int id, String name, String uriStr) {
		this.endpointId = id;
		this.endpointName = name;
		this.endpointUri = URI.create(uriStr);
	}
	
	public int getId() {
		return this.endpointId;
	}
	
	public String getName() {
		return this.endpointName;
	}
	
	public URI getUri() {
		return this.endpointUri;
	}
	
	public static EndpointTypes getType(int typeId) {
		switch (typeId) {
			case 1: return Gateway;
			case 2: return MobileServices;
			case 3: return MessageCenter;
			// Any number other than 1, 2 or 3 falls back to None.
			default: return None; 
		}
	}
}
