/*
 * Keeps process-wide static state: the application context, user and application settings loaded
 * on demand, and a brief channel slot. It also offers helpers for strings, terms links, channel
 * lookup, dialogs and elapsed-day text. setApplicationContext must run before the settings getters
 * or the getString methods, because they build objects or read resources through that context.
 */
package com.zenderex.android.Utility;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.ResumeVisibilityStatuses;
import com.dormelor.core.Services.LookupsService;
import com.zenderex.android.Factories.MonsterUrlFactory;
import com.zenderex.android.Models.ApplicationSettings;
import com.zenderex.android.Models.Settings;
import com.zenderex.android.Views.R;

import java.util.Date;
import java.util.List;

public class Utility {

    private final static String TAG = Utility.class.getSimpleName();
    private static Context globalAppContext = null;
    private static ApplicationSettings applicationSettings = null;
    private static Settings userSettings = null;
    private static BriefChannel briefChannel = null;

    public static void setApplicationContext(Context ctx) {
        globalAppContext = ctx;
    }

    public static synchronized Context getApplicationContext() {
        return globalAppContext;
    }

    /**
     * Builds and loads the Settings object on the first call and returns that same instance
     * afterwards, so every caller sees changes made through it.
     */
    public static Settings getUserSetting() {
        if (userSettings == null) {
            userSettings = new Settings(globalAppContext);
            userSettings.Load();
        }
        return userSettings;
    }

    public static ApplicationSettings getApplicationSetting() {
        if (applicationSettings == null) {
            applicationSettings = new ApplicationSettings(globalAppContext);
            applicationSettings.Load();
        }
        return applicationSettings;
    }

    public static String getString(int resId) {
        return globalAppContext.getString(resId);
    }

    public static String getString(String resName) {

        // Resolves a resource name to its string id in this package. getIdentifier returns 0 for
        // an unknown name, and getString(0) then throws Resources.NotFoundException.
        return getString(globalAppContext.getResources().getIdentifier(resName, "string", globalAppContext.getPackageName()));
    }

    public static String getTermsOfUseText() {
        String desc1 = getString(R.string.policy_term_auto_agree);
        // Both anchors use a TermsType value as their href instead of a URL, so spans built from
        // them by UrlSpanConvertor can turn the href back into a TermsType with valueOf.
        String terms = String.format(" <a href=\"%s\">%s</a>", Enum.TermsType.Terms, getString(R.string.policy_terms_of_use));
        String and = " " + getString(R.string.policy_and);
        String privacy = String.format(" <a href=\"%s\">%s</a>", Enum.TermsType.Privacy, getString(R.string.privacy_text));
        String desc2 = ".";

        return desc1 + terms + and + privacy + desc2;
    }

    public static Uri getTermsOfUseURI() {
        return Uri.parse(MonsterUrlFactory.getTermsOfUseUrl(Utility.getUserSetting().getChannelInfo().getDomain("my")));
    }

    public static Uri getPrivacyPolicyURI() {
        return Uri.parse(MonsterUrlFactory.getPrivacyPolicyUrl(Utility.getUserSetting().getChannelInfo().getDomain("my")));
    }

    public static BriefChannel getBriefChannel(int channelId) {
        BriefChannel channel = null;
        // The stored brief channel is returned only when its id matches. Otherwise a new
        // LookupsService is asked for its cached copy.
        if (briefChannel != null && briefChannel.getId() == channelId) {
            channel = briefChannel;
        } else {
            LookupsService service = new LookupsService();
            channel = service.getCachedBriefChannel(channelId);
        }
        return channel;
    }

    public static BriefChannel getUserBriefChannel() {
        return getBriefChannel(getUserSetting().getChannelId());
    }

    public static String getVisibilityStatusText(Context context, ResumeVisibilityStatuses visibilityStatus) {
        String ret;
        switch (visibilityStatus) {
            case Public:
                ret = context.getString(R.string.visibility_visible);
                break;
            case Confidential:
                ret = context.getString(R.string.visibility_limited);
                break;
            default:
                ret = context.getString(R.string.visibility_private);
                break;
        }
        return ret;
    }


    @Deprecated
    private static boolean isGBEnglishCountry(String countryCode) {
        String gben = "uk,be,lu,ie";
        return gben.contains(countryCode.toLowerCase());
    }

    public static BriefChannel getDefaultForCountry(BriefChannel channel) {
        // A channel already marked default is returned as it is. Otherwise the first default
        // channel with the same country code, compared ignoring case, replaces it, and if none
        // matches the original is returned.
        if (!channel.isDefault()) {
            LookupsService service = new LookupsService();
            List<BriefChannel> channels = service.getChannels();
            for (BriefChannel c : channels) {
                if (c.isDefault() && c.getCountryCode().equalsIgnoreCase(channel.getCountryCode())) {
                    return c;
                }
            }
        }

        return channel;
    }

    public static void dismissDialog(Dialog dlg) {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    public static String getPassedTime(long checkinTime) {

        Date dateNow = new Date();
        long curSec = dateNow.getTime() / 1000;
        long checkinSec = checkinTime;
        // checkinTime is taken as seconds since the epoch. The absolute gap makes a future time
        // count the same as a past one.
        long diffSec = Math.abs(curSec - checkinSec);
        // Days are rounded up. For example, 90,000 seconds is about 1.04 days, which gives 2 and
        // the general_days text with 2. Any gap of one day or less, zero included, gives the today
        // text.
        double diffDay = Math.ceil(diffSec / (24 * 3600.0));

        if (diffDay <= 1) {
            //One day or less
            return getString(R.string.general_today);
        } else if (diffDay < 2) {
            return String.format(getString(R.string.general_day), (long) diffDay);
        } else {
            return String.format(getString(R.string.general_days), (long) diffDay);
        }
    }

}
