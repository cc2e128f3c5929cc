/*
 * Supplies the option lists for the settings screens: the job search types, and the channels named
 * in the user's language and sorted for the phone language.
 */
package com.zenderex.android.Factories;

import com.dormelor.android.core.Models.BriefChannel;
import com.dormelor.android.core.Models.JobSearchTypes;
import com.dormelor.core.Services.LookupsService;
import com.dormelor.framework.Utils.LanguageSortRule;
import com.zenderex.android.Models.SortableItem;
import com.zenderex.android.Utility.Utility;
import com.zenderex.android.Views.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsFactory {

  /**
   * Returns two items in a fixed order: Semantic, labelled with the beta string, then Standard.
   */
  public static List<SortableItem> getJobSearchTypes() {
      List<SortableItem> jobSearchTypes = new ArrayList<SortableItem>(2);

      SortableItem power = new SortableItem();
      power.id = JobSearchTypes.Semantic.getTypeId();
      power.name = Utility.getString(R.string.beta);
      jobSearchTypes.add(power);

      SortableItem classic = new SortableItem();
      classic.id = JobSearchTypes.Standard.getTypeId();
      classic.name = Utility.getString(R.string.standard);
      jobSearchTypes.add(classic);

      return jobSearchTypes;
  }

  /**
   * Each channel becomes an item with its id, a display name from getChannelName and its country
   * code as the alias. The list is then sorted with LanguageSortRule for the phone language, so
   * the result order is not the service order.
   */
  public static List<SortableItem> getSortedChannels() {
      List<SortableItem> sortedChannels = new ArrayList<SortableItem>();

      LookupsService lookups = new LookupsService();
      List<BriefChannel> channels = lookups.getChannels();

      for (BriefChannel c : channels) {
          SortableItem item = new SortableItem();
          item.id = c.getId();
          item.name = getChannelName(c.getCountryCode(), c.getLanguageCode());
          item.alias = c.getCountryCode();
          sortedChannels.add(item);
      }

      Collections.sort(sortedChannels, new LanguageSortRule(Utility.getApplicationSetting().getPhoneLanguage()));

      return sortedChannels;
  }

  /**
   * Looks up the string resource named "country_" plus the upper-cased code; if the lookup fails
   * with NotFoundException, the key itself becomes the name.
   */
  public static String getChannelName(String countryCode, String languageCode) {
      String multiSiteCountries = "CA-BE-CH-LU";
      String name = "";
      try {
          name = Utility.getString("country_" + countryCode.toUpperCase());
      } catch (Exception e) {
          // Fall back to the resource key when no localized country name exists
          if (e.toString().contains("NotFoundException")) {
              name = "country_" + countryCode.toUpperCase();
          }
      }

      // For the countries in this list with a non-empty language code, the code is added in
      // brackets: ("be", "nl") gives the BE country name followed by " (nl)".
      if (languageCode != null && multiSiteCountries.contains(countryCode.toUpperCase()) && !languageCode.matches("")) {
          name = String.format("%s (%s)", name, languageCode);
      }

      return name;
  }
}
