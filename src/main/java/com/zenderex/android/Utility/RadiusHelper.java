package com.zenderex.android.Utility;

import com.dormelor.android.core.Models.MobileChannel;
import com.dormelor.android.core.Models.SearchConfiguration;
import com.dormelor.framework.Utils.IntegerHelper;
import com.zenderex.android.Models.Radius;
import com.zenderex.android.Views.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * This class provides method to get the radius values for the current settings.
 * If there is no radius configured for the channel, an empty map is returned.
 */
public class RadiusHelper {
    public static final String KILOMETER = "km";

    /**
     * This method provides the value in the settings associated with current job search radius
     *
     * @return the job search radius stored in the user settings
     */
    public int getDefault() {
        return Utility.getUserSetting().getJobSearchRadius();
    }

    /**
     * This method returns a map includes the different values associated with the current radius type
     *
     * @return the map of key (associated with the radius value) and object include key and displayName
     * <p/>
     * The key values are integers and should be sorted in ascending order
     */
    public Map<Integer, Radius> getMap() {
        // A TreeMap keeps the keys in ascending order, so callers get the radii sorted. A value
        // listed twice leaves one entry.
        Map<Integer, Radius> radiusMap = new TreeMap<Integer, Radius>();

        MobileChannel channel = Utility.getUserSetting().getChannelInfo();
        // With no channel there is nothing to read, so the result is an empty map, never null.
        if(channel == null)
        	return radiusMap;
        SearchConfiguration searchConfiguration = channel.getSearchConfiguration();

        if (searchConfiguration != null && searchConfiguration.radius != null) {
            //get the display name based on the type
            String typeDisplayName;
            // Any other type, including a null one, is shown as miles, since equalsIgnoreCase on a
            // constant returns false for null.
            if (KILOMETER.equalsIgnoreCase(searchConfiguration.radius.type)) {
                typeDisplayName = Utility.getString(R.string.km);
            } else {
                typeDisplayName = Utility.getString(R.string.miles);
            }

            if (searchConfiguration.radius.CSVList != null) {
                String[] arr = searchConfiguration.radius.CSVList.trim().split(",");
                for (String str : arr) {
                    // Entries for which IntegerHelper.parse returns null are skipped, so one bad
                    // entry drops only itself.
                    Integer val = IntegerHelper.parse(str);
                    if (val != null) {
                        radiusMap.put(val, new Radius(val, typeDisplayName));
                    }
                }
            }
        }

        return radiusMap;
    }

}
