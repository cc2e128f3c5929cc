/*
 * Builds ad server URLs for an image ad and its click-through, keyed by a site name chosen from
 * the country and language codes. Both URLs share one random nine-digit number, made on first use
 * and kept for the instance, so the image fetched by imageRequest and the link from clickRequest
 * carry the same value.
 */
package com.zenderex.core.Services;

import com.dormelor.framework.Log.Logger;
import com.zenderex.core.Webservices.WebServiceConfig;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class AdService {
    private String countryCode;
    private String languageCode;
    private int randomNumber;

    public AdService(String countryCode, String languageCode) {
        randomNumber = 0;
        // Both codes must be non-null, or toLowerCase throws.
        this.countryCode = countryCode.toLowerCase();
        this.languageCode = languageCode.toLowerCase();
    }

    public InputStream imageRequest() throws Exception {
        URL url = new URL(getImageURL());
        return (InputStream) url.getContent();
    }

    public String clickRequest() throws Exception {
        // A literal 1 precedes the nine digits, giving a ten-digit segment such as 1123456789.
        return String.format("http://%s/RealMedia/ads/click_nx.ads/%s/android/1%d@Position4",
                WebServiceConfig.getAdsHost(),
                getAdSite(),
                get9RandomDigit());
    }

    private String getImageURL() {
        String imageUrl = String.format("http://%s/RealMedia/ads/adstream_nx.ads/%s/android/1%d@Position4",
                WebServiceConfig.getAdsHost(),
                getAdSite(),
                get9RandomDigit());

        Logger.d("ad-image-url", imageUrl);

        return imageUrl;
    }

    private String getAdSite() {

        // Two country codes map to fixed site names. Any other code yields the country code, a
        // fixed middle part and the language code, joined by dots.
        if (countryCode.equals("us")) {
            return "us.monster.mobile";
        } else if (countryCode.equals("au")) {
            return "au.careerone.mobile";
        } else {
            return String.format("%s.monster.mobile.%s", countryCode, languageCode);
        }
    }

    private int get9RandomDigit() {
        int min = 100000000;
        int max = 999999999;
        if (randomNumber == 0){
            Random r = new Random();
            // nextDouble lies in [0,1), so the product lies in 0..899999999 and adding min gives
            // 100000000..999999999. Zero is never produced, so zero can safely mean "not yet
            // generated".
            randomNumber = (int) (((max - min) + 1) * r.nextDouble()) + min;
        }

        return randomNumber;
    }

}
