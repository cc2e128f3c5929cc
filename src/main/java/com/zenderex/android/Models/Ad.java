/*
 * Fetches an ad image and its click-through URL from an AdService built from the user's channel
 * settings. Both results are kept on this object for getImage and getUrl to read afterward.
 */
package com.zenderex.android.Models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.core.Services.AdService;
import com.zenderex.android.Utility.Utility;

public class Ad {

    private Bitmap mImage;
    private String mUrl;

    public Bitmap getImage() {
        return mImage;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Closes the stream in finally even when decoding throws. A close failure is swallowed so it
     * cannot hide the decode result.
     */
    private static Bitmap decodeAndClose(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Does nothing when no channel is set. If the retry also fails, that failure is ignored, so
     * either field may keep a value from the first attempt or from an earlier call.
     */
    public void getAd() {
        MobileChannel mc = Utility.getUserSetting().getChannelInfo();
        if (mc != null) {
            BriefChannel ch = Utility.getDefaultForCountry(mc);
            String siteId = ch.getCountryCode();
            String domainId = ch.getLanguageCode();

            AdService adService = new AdService(siteId, domainId);
            try {
                mImage = decodeAndClose(adService.imageRequest());
                mUrl = adService.clickRequest();
            } catch (Exception e) {
                // retry once
                try {
                    mImage = decodeAndClose(adService.imageRequest());
                    mUrl = adService.clickRequest();
                } catch (Exception e2) {

                }
            }
        }
    }
}
