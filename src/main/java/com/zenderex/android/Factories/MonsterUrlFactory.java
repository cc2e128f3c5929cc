/*
 * Builds site page addresses by putting a host name into fixed URL patterns, and maps numeric
 * channel ids to fixed privacy-notice pages. All members are static, and the only state is the
 * channel map, which getPrivacyDomain fills on its first call and reuses afterwards.
 */
package com.zenderex.android.Factories;

import android.util.SparseArray;

public class MonsterUrlFactory {

    /**
     * Each pattern has a single %s that takes the host, so the caller passes the bare domain
     * without a scheme or a trailing slash.
     */
    private static final String PRIVACY_URL_FORMAT = "http://%s/Privacy/Default.aspx?isMobile=True";
    private static final String TOU_URL_FORMAT = "http://%s/Terms/Default.aspx?isMobile=True";
    private static final String CREATE_ACCOUNT = "http://%s/Become-Member/Create-Account.aspx";
    /**
     * Shared by all callers and left null until getPrivacyDomain first runs.
     */
    private static SparseArray<String> privacyDomains;

    /**
     * String.format puts the domain in as given, so a null domain gives the text "null" as the
     * host rather than an exception.
     */
    public static String getTermsOfUseUrl(String domain) {
        return String.format(TOU_URL_FORMAT, domain);
    }

    public static String getPrivacyPolicyUrl(String domain) {
        return String.format(PRIVACY_URL_FORMAT, domain);
    }

    public static String getCreateAccountUrl(String domain) {
        return String.format(CREATE_ACCOUNT, domain);
    }

    /**
     * Despite the name, the result is a full privacy-page URL, not a domain.
     */
    public static String getPrivacyDomain(int channelID) {

        // Lazily built lookup of channel id to privacy page url
        if (privacyDomains == null) {
            // Keyed by channel id; a SparseArray avoids boxing the int keys. Some countries have
            // more than one id, as the group comments show: three for Belgium, three for
            // Luxembourg and two for Switzerland.
            privacyDomains = new SparseArray<String>();
            privacyDomains.put(13, "http://inside.jobsite-ca.example/changes/inside2.aspx"); // Canada
            privacyDomains.put(14, "http://interne.jobsite-ca.example/changements/inside2.aspx"); // Quebec
            privacyDomains.put(58, "http://inside.jobsite-us.example/summary/inside2.aspx"); // US
            privacyDomains.put(120, "http://donnees.jobsite-fr.example/changements/inside2.aspx"); // France
            privacyDomains.put(128, "http://inside.jobsite-nl.example/wijzigingen/inside2.aspx"); // Netherlands
            privacyDomains.put(168, "http://inside.jobsite-au.example/summary/inside2.aspx"); // Australia
            privacyDomains.put(200, "http://inside.jobsite-uk.example/changes/inside2.aspx"); // United Kingdom

            // Belgium sites
            privacyDomains.put(209, "http://inside.jobsite-be.example/changes/inside2.aspx");
            privacyDomains.put(256, "http://donnees.jobsite-be.example/changements/inside2.aspx");
            privacyDomains.put(257, "http://inside.du.jobsite-be.example/wijzigingen/inside2.aspx");

            // Germany sites
            privacyDomains.put(419, "http://datenschutz.jobsite-de.example/aenderungen/inside2.aspx");

            // Ireland sites
            privacyDomains.put(431, "http://inside.jobsite-ie.example/changes/inside2.aspx");

            // Spain sites
            privacyDomains.put(437, "http://datos.jobsite-es.example/cambios/inside2.aspx");

            // Italy sites
            privacyDomains.put(442, "http://archivio.jobsite-it.example/modifiche/inside2.aspx");

            // Luxembourg sites
            privacyDomains.put(615, "http://inside.jobsite-lu.example/changes/inside2.aspx");
            privacyDomains.put(620, "http://datenschutz.jobsite-lu.example/veraenderungen/inside2.aspx");
            privacyDomains.put(621, "http://donnees.jobsite-lu.example/changements/inside2.aspx");

            // Switzerland sites
            privacyDomains.put(800, "http://datenschutz.jobsite-ch.example/veraenderungen/inside2.aspx");
            privacyDomains.put(916, "http://donnees.jobsite-ch.example/changements/inside2.aspx");

            // Nordic sites
            privacyDomains.put(1425, "http://dataintegritet.jobsite-no.example/endringer/inside2.aspx");
            privacyDomains.put(1426, "http://vilkaar.jobsite-dk.example/aendringer/inside2.aspx");
            privacyDomains.put(1430, "http://yksityisyys.jobsite-fi.example/summary/inside2.aspx");
            privacyDomains.put(1631, "http://integritet.jobsite-se.example/forandringar/inside2.aspx");

            // Central Eastern Europe
            privacyDomains.put(2681, "http://inside.jobsite-cz.example/zmeny/inside2.aspx");
            privacyDomains.put(3252, "http://datenschutz.jobsite-at.example/veraenderungen/inside2.aspx");
            privacyDomains.put(3709, "http://inside.jobsite-pl.example/changes/inside2.aspx");
            privacyDomains.put(3710, "http://inside.jobsite-hu.example/changes/inside2.aspx");
            privacyDomains.put(4102, "http://inside.jobsite-ru.example/changes/inside2.aspx");
            privacyDomains.put(4616, "http://inside.jobsite-tr.example/changes/inside2.aspx");
            privacyDomains.put(5324, "http://inside.jobsite-sk.example/changes/inside2.aspx");

            // Brazil sites
            privacyDomains.put(5544, "http://inside.jobsite-br.example/mudancas/inside2.aspx");
        }

        // SparseArray.get returns null for an id that has no entry, so callers have to handle a
        // missing page, for example channel id 1 gives null.
        return privacyDomains.get(channelID);

    }
}
