/*
 * Maps a channel id to the contact page shown for that channel. The table is built lazily on the
 * first getDomain call and then kept in a static map for the life of the class. Any id missing
 * from the table falls back to the general help desk page, which is the same page stored for
 * channel 58.
 */
package com.dormelor.core.Entities;

import java.util.HashMap;

public class ContactUsUrls {
	
	/**
	 * Null until the first lookup, and filled with the whole table after that.
	 */
	private static HashMap<Integer, String> mDomains = null;
	
	public static String getDomain(int channelId)
	{		
		if(mDomains == null)
		{
			init();
		}		
		
		// An empty map and an unknown id both lead to the same default page. For example, an
		// absent id such as 1 returns the general page, and so does id 58 through its own entry.
		if(mDomains.size() < 1)
		{
			return "http://seeker.custhelp.com/app/ask";
		}
		else if(!mDomains.containsKey(channelId))
		{
			// default to the general help desk
			return "http://seeker.custhelp.com/app/ask";
		}
		else
		{
			return mDomains.get(channelId);
		}
	}
	
	// channel id -> contact page
	private static void init()
	{
		// Keys are channel ids and values are contact pages. There are 25 entries, each with a
		// distinct key, so no put overwrites another. The map is only filled here and is never
		// changed afterward.
		mDomains = new HashMap<Integer, String>();
		mDomains.put(120, "http://mon.monster.fr/contactus.aspx");
		mDomains.put(128, "http://my.monsterboard.nl/contactus.aspx");
		mDomains.put(168, "http://my.careerone.com.au/contactus.aspx");
		mDomains.put(200, "http://my.monster.co.uk/contactus.aspx");
		mDomains.put(256, "http://mon.monster.be/contactus.aspx");
		mDomains.put(419, "http://mein.monster.de/contactus.aspx");
		mDomains.put(431, "http://my.monster.ie/contactus.aspx");
		mDomains.put(437,  "http://micuenta.monster.es/contactus.aspx");
		mDomains.put(442,  "http://my.monster.it/contactus.aspx");
		mDomains.put(620,  "http://mein.monster.lu/contactUs.aspx");
		mDomains.put(621,  "http://mon.monster.lu/contactus.aspx");
		mDomains.put(800,  "http://mein.monster.ch/contactus.aspx");
		mDomains.put(916,  "http://mon.monster.ch/contactUs.aspx");
		mDomains.put(1425,  "http://mitt.monster.no/contactus.aspx");
		mDomains.put(1426,  "http://mit.monster.dk/contactus.aspx");
		mDomains.put(1430,  "http://oma.monster.fi/contactus.aspx");
		mDomains.put(1631,  "http://mitt.monster.se/contactus.aspx");
		mDomains.put(2681,  "http://muj.monster.cz/contactus.aspx");
		mDomains.put(3252,  "http://mein.monster.at/contactus.aspx");
		mDomains.put(3709,  "http://moj.monsterpolska.pl/contactus.aspx");
		mDomains.put(3710,  "http://reg.monster.hu/contactus.aspx");
		mDomains.put(4102,  "http://my.monsterrussia.ru/contactus.aspx");	
		mDomains.put(5324,  "http://moj.monster.sk/contactus.aspx");	
		mDomains.put(13,  "http://seeker-caen.custhelp.com/app/ask");
		mDomains.put(58,  "http://seeker.custhelp.com/app/ask");
	}
}
