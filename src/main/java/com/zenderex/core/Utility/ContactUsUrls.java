/*
 * Maps numeric channel ids to contact-page URLs through a static table that the constructor fills
 * and GetDomain reads. GetDomain builds the table on first use by constructing a throwaway
 * instance, so callers never need to create one. Any later construction replaces the table with a
 * freshly filled copy of the same entries. Ids not in the table get a fixed help URL.
 */
package com.zenderex.core.Utility;

import java.util.HashMap;

public class ContactUsUrls {
	
	/**
	 * Shared by the static lookup and every instance; null until the first constructor call.
	 */
	private static HashMap<Integer, String> domains;

	public ContactUsUrls() {
		domains = new HashMap<Integer, String>();

		domains.put(13, "http://help-ca.support.example/app/ask");
		domains.put(58, "http://help.support.example/app/ask");
		domains.put(120, "http://account.jobs-fr.example/contactus.aspx");
		domains.put(128, "http://account.jobs-nl.example/contactus.aspx");
		domains.put(168, "http://account.jobs-au.example/contactus.aspx");
		domains.put(200, "http://account.jobs-uk.example/contactus.aspx");
		domains.put(256, "http://account.jobs-be.example/contactus.aspx");
		domains.put(419, "http://account.jobs-de.example/contactus.aspx");
		domains.put(431, "http://account.jobs-ie.example/contactus.aspx");
		domains.put(437, "http://account.jobs-es.example/contactus.aspx");
		domains.put(442, "http://account.jobs-it.example/contactus.aspx");
		domains.put(620, "http://account-de.jobs-lu.example/contactUs.aspx");
		domains.put(621, "http://account-fr.jobs-lu.example/contactus.aspx");
		domains.put(800, "http://account-de.jobs-ch.example/contactus.aspx");
		domains.put(916, "http://account-fr.jobs-ch.example/contactUs.aspx");
		domains.put(1425, "http://account.jobs-no.example/contactus.aspx");
		domains.put(1426, "http://account.jobs-dk.example/contactus.aspx");
		domains.put(1430, "http://account.jobs-fi.example/contactus.aspx");
		domains.put(1631, "http://account.jobs-se.example/contactus.aspx");
		domains.put(2681, "http://account.jobs-cz.example/contactus.aspx");
		domains.put(3252, "http://account.jobs-at.example/contactus.aspx");
		domains.put(3709, "http://account.jobs-pl.example/contactus.aspx");
		domains.put(3710, "http://account.jobs-hu.example/contactus.aspx");
		domains.put(4102, "http://account.jobs-ru.example/contactus.aspx");
		domains.put(5324, "http://account.jobs-sk.example/contactus.aspx");
	}

	public static String GetDomain(int channelId) {
		// The new instance is discarded; it is created only so the constructor fills the static
		// table.
		if (domains == null)
			new ContactUsUrls();

		// The constructor adds entries every time it runs, so this guard only matters if the table
		// were emptied some other way.
		if (domains.size() < 1)
			return "http://help.support.example/app/ask";

		// Ids absent from the table, such as 0 or 999, get the same help URL that is stored for
		// channel 58.
		if (!domains.containsKey(channelId))
			return "http://help.support.example/app/ask";

		return domains.get(channelId);
	}
}
