/*
 * Orders Sortable objects by their getSortName strings. It uses a collator chosen once per
 * language code: hand-written collation rules for Slovak, and the platform's locale collator for
 * every other language.
 */
package com.zenderex.core.Framework;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public class LanguageSortRule<T extends Sortable> implements Comparator<T>
{	
	private Collator mCollate;
	
	private final String SK_LANGUAGE_CODE = "sk";
	/**
	 * In these rules '<' marks a primary difference, ',' a case difference and ';' an accent
	 * difference. So ŕ sorts with r and ý with y, and they are told apart only when everything
	 * else ties.
	 */
	private final String SK_RULES = "< a,A < á,Á < ä,Ä < b,B < c,C <  č,Č < d,D < ď,Ď < e,E < é,É < f,F < g,G < h,H < i,I < í,Í < j,J < k,K "
            + "< l,L < ĺ,Ĺ < ľ,Ľ < m,M < n,N < ň,Ň < o,O < ó,Ó < ô,Ô < p,P < q,Q < r,R ; ŕ,Ŕ < s,S < š,Š < t,T < ť,Ť < u,U < ú,Ú < v,V < w,W "
            + "< x,X < y,Y ; ý,Ý < z,Z < ž,Ž";
	
	public LanguageSortRule(String languageCode)
	{
		mCollate = getCollator(languageCode);
	}
	
	private Collator getCollator(String languageCode)
	{
		//Custom rules for Slovak
		if(languageCode.equalsIgnoreCase(SK_LANGUAGE_CODE))
		{
			// If the rules fail to parse, the exception is dropped and "sk" falls through to the
			// locale collator below.
			try
			{
				return new RuleBasedCollator(SK_RULES);
			} 
			catch (ParseException e){}
		}
		
		return Collator.getInstance(new Locale((languageCode), ""));
	}
	
	@Override
	public int compare(T lhs, T rhs)
	{
		return mCollate.compare(lhs.getSortName(), rhs.getSortName());
	}
}
