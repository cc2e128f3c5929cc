/*
 * Stores countries per locale string and reads them back as lists. findByLocale filters by locale
 * and, optionally, by mobile presence, orders by name in the database, and can then re-sort the
 * result with LanguageSortRule through sortBy. save and update stamp the locale onto each country
 * before writing it.
 */
package com.dormelor.android.core.Dao;

import com.j256.ormlite.stmt.Where;
import com.dormelor.android.core.Models.Country;
import com.dormelor.framework.Utils.LanguageSortRule;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO class used for manipulating the business logic for the Country
 * objects in the database.
 */
public class CountryDao extends BaseOrmLite<Country, Integer> {
	
	public CountryDao() {
		super(Country.class);
	}
	
	
	/**
	 * Never returns null: when there are no rows or the query fails, the method returns an empty
	 * list.
	 */
	public List<Country> findByLocale(String locale, boolean hasMobilePresence, String sortByLocale) {
		List<Country> countries = null;
		try {
			Where<Country, Integer> qb = this.mDao.queryBuilder().orderBy("name", true).where().eq("locale", locale);
			
			if (hasMobilePresence) {
				qb.and().eq("hasMobilePresence", true);
			}
			
			countries = super.query(qb.prepare());			
		} catch (SQLException e) { }		
		
		
		if (countries == null || countries.size() < 1) {
			countries = new ArrayList<Country>();
		} else {
			//optionally re-sort the returned list by the given language
			if (sortByLocale != null && sortByLocale.length() >= 1) {
				// When a sort language is given, this replaces the database's ordering by name.
				countries = this.sortBy(countries, sortByLocale);
			}
		}
		
		return countries;
	}
		
	/**
	 * Creates each country as a new row, unlike the inherited list save, which clears the table
	 * first. Countries whose insert throws are left out of the returned list.
	 */
	public List<Country> save(List<Country> countries, String locale) {
		List<Country> returnVal = new ArrayList<Country>();
		for (Country c : countries) {
			c.setLocale(locale);
			try {
				super.save(c);
				returnVal.add(c);
			} catch (SQLException e) {
				
			}
		}
		return returnVal;
	}
	
	/**
	 * Works like save but uses insert-or-update, so a country whose id already exists is updated
	 * instead of inserted.
	 */
	public List<Country> update(List<Country> countries, String locale) {
		List<Country> returnVal = new ArrayList<Country>();
		for (Country c : countries) {
			c.setLocale(locale);
			try {
				super.insertOrUpdate(c);
				returnVal.add(c);
			} catch (SQLException e) {				
				
			}
		}
		return returnVal;
	}	
	
	
	public List<Country> sortBy(List<Country> countries, String locale) {
		/*
		 * Sorts the list in place using the sort rule of the given language.
		 */
		
		if (countries != null 
				&& countries.size() >= 1
				&& locale != null
				&& !locale.isEmpty()) {
				
		    Collections.sort(countries, new LanguageSortRule(locale));
		}
		
		return countries;		
	}
}
