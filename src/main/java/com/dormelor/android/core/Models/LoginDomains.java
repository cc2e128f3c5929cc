/*
 * Maps a numeric channel id to a login host name and falls back to a default host for any id not
 * in the table. The table is a static map built on the first find call and reused on later calls.
 */
package com.dormelor.android.core.Models;

import java.util.HashMap;

public class LoginDomains {
	
	private static final String DEFAULT_DOMAIN = "login.jobsite-com.example";
	/**
	 * Null until the first find call, or until private construction fills it.
	 */
	private static HashMap<Integer, String> sLoginDomains = null;
	
	private LoginDomains() {
		initLoginDomains();
	}
	
	/**
	 * Ids are matched exactly: find(200) returns the entry stored under 200, while find(1) returns
	 * the default host.
	 */
	public static String find(int channelId){
		if(sLoginDomains == null){
			initLoginDomains();
		}
		if(sLoginDomains == null || sLoginDomains.size() < 1){
			return DEFAULT_DOMAIN;
		} 
		if(!sLoginDomains.containsKey(channelId)){
			return DEFAULT_DOMAIN;
		}
		return sLoginDomains.get(channelId);
	}
	
	private static void initLoginDomains(){

		// Rebuilding replaces the whole map rather than adding to it, so a new channel must be
		// added to this list.
		sLoginDomains = new HashMap<Integer, String>();
		sLoginDomains.put(13, "login.jobsite-ca.example");
		sLoginDomains.put(58, "login.jobsite-com.example");
		sLoginDomains.put(120, "login.jobsite-fr.example");
		sLoginDomains.put(128, "login.jobboard-nl.example");
		sLoginDomains.put(168, "login.careersite-au.example");
		sLoginDomains.put(200, "login.jobsite-uk.example");
		sLoginDomains.put(256, "login.jobsite-be.example");
		sLoginDomains.put(419, "login.jobsite-de.example");
		sLoginDomains.put(431, "login.jobsite-ie.example");
		sLoginDomains.put(437, "login.jobsite-es.example");
		sLoginDomains.put(442, "login.jobsite-it.example");
		sLoginDomains.put(621, "login.jobsite-lu.example");
		sLoginDomains.put(800, "login.jobsite-ch.example");
		sLoginDomains.put(1425, "login.jobsite-no.example");
		sLoginDomains.put(1426, "login.jobsite-dk.example");
		sLoginDomains.put(1430, "login.jobsite-fi.example");
		sLoginDomains.put(1631, "login.jobsite-se.example");
		sLoginDomains.put(2681, "login.jobsite-cz.example");
		sLoginDomains.put(3252, "login.jobsite-at.example");
		sLoginDomains.put(3709, "login.jobsite-pl.example");
		sLoginDomains.put(3710, "login.jobsite-hu.example");
		sLoginDomains.put(4102, "login.jobsite-ru.example");
		sLoginDomains.put(5324, "login.jobsite-sk.example");
		
	}
	
}
