/*
 * Builds ad image and click URLs for a country and language, and fetches the image. Both URLs
 * share the ads host, a site chosen from the codes and one random nine-digit number kept per
 * instance, so an image and its click from the same AdService carry the same number.
 */
package com.dormelor.core.Services;

import com.dormelor.core.ServiceContext;
import com.dormelor.framework.Log.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class AdService {

	private String countryCode;
	private String languageCode;
	private int randomNumber = 0;
	
    /**
     * Both codes must be non-null; they are lowercased so the site comparisons below match.
     */
    public AdService(String countryCode, String languageCode){
    	this.countryCode = countryCode.toLowerCase();
    	this.languageCode = languageCode.toLowerCase();
    }
    
    public InputStream imageRequest() throws Exception{
    	return (InputStream) new URL(getImageURL()).getContent();
    }
    
    public String clickRequest() throws Exception{
    	// The literal 1 before %d gives a ten-digit value, e.g. 1123456789 from 123456789.
    	return String.format("http://%s/RealMedia/ads/click_nx.ads/%s/android/1%d@Position4", 
    			ServiceContext.getAdsHost(),getAdSite(), get9RandomDigit());
    }
    
    private String getImageURL(){
    	String imageUrl = String.format("http://%s/RealMedia/ads/adstream_nx.ads/%s/android/1%d@Position4", 
    			ServiceContext.getAdsHost(), getAdSite(), get9RandomDigit());
		Logger.d("ad-image-url", imageUrl);
		return imageUrl;
    }
    
   private String getAdSite() {
	   
	   String outcome = null;
	   
	   if (this.countryCode.equals("us")){
           outcome = "us.monster.mobile";
       } else if (this.countryCode.equals("au")){
	       outcome = "au.careerone.mobile";
       } else {
    	   outcome = String.format("%s.monster.mobile.%s",countryCode, languageCode);
       }
	   
	   return outcome;
   }
   
   private int get9RandomDigit()
   {
       if (randomNumber == 0)
       {
       	int min = 100000000;
       	int max = 999999999;		     
       	Random random = new Random();
       	// nextDouble is below 1, so the value lies in 100000000..999999999 and is never 0, which
       	// keeps the zero check above valid.
       	int intRand =  min + (int)(random.nextDouble() * ((max - min) + 1));
       	this.randomNumber = intRand;
       }
       return randomNumber;
   }
   
}
