/*
 * Orders Sortable items by their sort name with a Collator picked once per language code. For "sk"
 * it builds a RuleBasedCollator from a fixed rule string and falls back to the locale collator if
 * parsing fails; any other code uses the locale collator directly.
 */
package com.dormelor.framework.Utils;

import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Language sorting rules
 */
public class LanguageSortRule <T extends Sortable> implements Comparator<T> {

    private static final String SK_LANGUAGE_CODE = "sk";
    /**
     * In this rule syntax '<' marks a primary difference, ';' a secondary one and ',' a tertiary
     * one such as case.
     */
    private static final String SK_RULES = "< a,A < \u00e1,\u00c1 < \u00e4,\u00c4 < b,B < c,C <  \u010d,\u010c < d,D < \u010f,\u010e < e,E < \u00e9,\u00c9 < f,F < g,G < h,H < i,I < \u00ed,\u00cd < j,J < k,K " +
            "< l,L < \u013a,\u0139 < \u013e,\u013d < m,M < n,N < \u0148,\u0147 < o,O < \u00f3,\u00d3 < \u00f4,\u00d4 < p,P < q,Q < r,R ; \u0155,\u0154 < s,S < \u0161,\u0160 < t,T < \u0165,\u0164 < u,U < \u00fa,\u00da < v,V < w,W < x,X < y,Y ; \u00fd,\u00dd < z,Z < \u017e,\u017d";
    private Collator mCollate;

    public LanguageSortRule(String languageCode) {
        mCollate = getCollator(languageCode);
    }

    private Collator getCollator(String languageCode) {
        // languageCode must be non-null; the comparison ignores case, so "SK" also gets the custom
        // rules.
        if (languageCode.equalsIgnoreCase(SK_LANGUAGE_CODE)) {
            try {
                return new RuleBasedCollator(SK_RULES);
            } catch (ParseException ignored) {
                //do nothing
            }
        }
        return Collator.getInstance(new Locale(languageCode, ""));
    }

    @Override
    public int compare(T city1, T city2) {
        return mCollate.compare(city1.getSortName(), city2.getSortName());
    }


}
