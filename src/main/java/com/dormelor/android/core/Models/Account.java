/*
 * Plain serializable account record. Strings start empty and ids start at zero, so unset values
 * never read as null, except phoneInfo.
 */
package com.dormelor.android.core.Models;

import java.io.Serializable;

public class Account implements Serializable {
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String password = "";
    public String countryAbbrev = "";
    public String postCode = "";
    public String middleName = "";
    public String city = "";
    public int stateId = 0;
    public int userId = 0;

    public UserPhoneInfo phoneInfo = null;
}
