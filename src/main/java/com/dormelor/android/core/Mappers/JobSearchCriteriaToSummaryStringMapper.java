package com.dormelor.android.core.Mappers;

import com.dormelor.android.core.Models.JobSearchCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Creates search results summary string from JobSearchCriteria, e.g. (display text on search result screen):
 * - when user searches with Location text only: San Francisco
 * - when user searches with nationwide: Nationwide
 * - when user searches with Keywords + Location + Radius: Electrical Engineer, San Francisco, 50 Miles
 *
 */
public class JobSearchCriteriaToSummaryStringMapper {

    /**
     * Generates search results summary string between search click and search results screen.
     * ", " is used as delimiter between summary items
     *
     * @param criteria                   JobSearchCriteria object with search parameters
     * @param currentLocationString      String description of current location to be used when user clicked "Search in current location" button
     * @param nationwideString           String description of Nationwide search parameter.
     * @param defaultRadius              Default value of radius.
     *
     * @param displayRadiusToStringMap   Map of values for radius displayed in UI and their display strings.
     * @return Search results summary string.
     */
    public String getSearchResultSummary(JobSearchCriteria criteria, String currentLocationString, String nationwideString, int defaultRadius, Map<Integer, String> displayRadiusToStringMap) {
        List<String> parts = new ArrayList<>();

        // Parts are added in display order: job title, free-form keywords, location, radius.
        String keywords = criteria.getJobTitle();
        if (keywords != null && !"".equals(keywords)) {
            parts.add(keywords);
        }

        String freeformKeywords = criteria.getKeywords();
        if (freeformKeywords != null && !"".equals(freeformKeywords)) {
            parts.add(freeformKeywords);
        }

        String where = criteria.getWhere();

        boolean wasLocationAdded = false;
        // Coordinates take precedence, so the typed "where" text is ignored whenever latitude and
        // longitude are set.
        if (criteria.isLatitudeAndLongitudeSet()) { //search by latitude and longitude
            parts.add(currentLocationString);
            wasLocationAdded = true;
        } else if (where != null && !"".equals(where)) {
            parts.add(where);
            wasLocationAdded = true;
        }

        // The radius is shown only alongside a location and only when it differs from the default.
        // Example: radius 50, default 25 and map {50: "50 Miles"} add "50 Miles". A radius missing
        // from the map adds nothing.
        if (wasLocationAdded && criteria.getRadius() != defaultRadius) {
            addStringFromMap(criteria.getRadius(), displayRadiusToStringMap, parts);
        }

        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String part : parts) {
            // Null or blank parts, such as a null currentLocationString, are skipped, so no empty
            // item or stray delimiter appears.
            if (part == null || "".equals(part.trim())) {
                continue;
            }
            if (!first) {
                result.append(", ");
            }
            result.append(part);
            first = false;
        }
        String resultString = result.toString();

        // No title, no keywords and no location produce an empty string, which is reported as the
        // nationwide search.
        return !"".equals(resultString) ? resultString : nationwideString;
    }

    private <Key, Value> void addStringFromMap(Key key, Map<Key, Value> map, List<Value> parts) {
        // An identity converter: the criteria value is used directly as the map key.
        addStringFromMap(key, map, x -> x, parts);
    }

    private <T, Key, Value> void addStringFromMap(T key, Map<Key, Value> map, CriteriaValueToMapKeyConverter<T, Key> converter, List<Value> parts) {
        Key mapKey = converter.convert(key);
        Value mapValue = map.get(mapKey);
        if (mapValue != null) {
            parts.add(mapValue);
        }
    }

    interface CriteriaValueToMapKeyConverter<TCriteriaValue, TMapKey> {
        TMapKey convert(TCriteriaValue value);
    }
}
