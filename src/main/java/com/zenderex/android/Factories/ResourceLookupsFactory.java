/*
 * Turns the education-level string array into a map from a numeric id to its label. Ids come from
 * each string's position in the array, not from the strings themselves.
 */
package com.zenderex.android.Factories;

import android.content.Context;

import com.zenderex.android.Views.R;

import java.util.HashMap;

public class ResourceLookupsFactory {

    public static HashMap<Integer, String> createDegreeLelvelMapping(Context context) {
        HashMap<Integer, String> degreeLevelHashTable = new HashMap<Integer, String>();
        // The map depends on the order of this resource array, so reordering its items changes
        // which id each label gets.
        String[] degreeLevelArrays = context.getResources().getStringArray(R.array.classic_education_level_array);
        if (degreeLevelArrays != null && degreeLevelArrays.length > 0) {
            for (int count = 0; count < degreeLevelArrays.length; count++) {
                // Positions 0 to 9 map to 12, 1, 2, 3, 9, 4, 5, 6, 7 and 8, so position 4 gets key
                // 9. Any position past 9 keeps 0, and later ones overwrite earlier ones under that
                // key.
                int id = 0;
                if (count == 0) {
                    id = 12;
                } else if (count == 1) {
                    id = 1;
                } else if (count == 2) {
                    id = 2;
                } else if (count == 3) {
                    id = 3;
                } else if (count == 4) {
                    id = 9;
                } else if (count == 5) {
                    id = 4;
                } else if (count == 6) {
                    id = 5;
                } else if (count == 7) {
                    id = 6;
                } else if (count == 8) {
                    id = 7;
                } else if (count == 9) {
                    id = 8;
                }
                degreeLevelHashTable.put(id, degreeLevelArrays[count]);
            }
        }

        return degreeLevelHashTable;
    }
}
