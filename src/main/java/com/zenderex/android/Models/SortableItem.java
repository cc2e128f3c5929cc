/*
 * Holds an id, name and alias in public fields, and sorts and displays by name: both toString and
 * getSortName return the name.
 */
package com.zenderex.android.Models;

import com.dormelor.framework.Utils.Sortable;

public class SortableItem extends Sortable {
    public int id;
    public String name;
    public String alias;

    @Override
    public String toString() {
        return this.name;
    }

    public String getAlias() {
        return alias;
    }

    @Override
    public String getSortName() {
        return name;
    }
}
