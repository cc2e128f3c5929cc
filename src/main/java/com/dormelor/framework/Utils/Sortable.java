/*
 * Base for sortable items; the default sort name is empty.
 */
package com.dormelor.framework.Utils;

public abstract class Sortable {
    public String getSortName() {
        return "";
    }
}
