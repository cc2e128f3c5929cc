/*
 * App brands, each pairing a numeric id with a package name and a two-letter country code, and
 * resolving a package name back to a brand.
 */
package com.dormelor.framework;

public enum  MobileApplications {
    None(0, "", ""),
    Monster(1, "com.zenderex.android.Views", "us"),
    CareerOne(2, "com.careerone.android.Views", "au"),
    ;

    private final int applicationId;
    private final String packageName;
    private final String countryAbbrev;

    private MobileApplications(int value, String pkgName, String country) {
        applicationId = value;
        packageName = pkgName;
        countryAbbrev = country;
    }

    public int getId() {
        return applicationId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCountryAbbrev() {
        return countryAbbrev;
    }

    public static MobileApplications findBrand(String pkgName) {
        // Only a null or empty name yields None; any other string yields a real brand.
        if(pkgName == null || pkgName.isEmpty())
            return MobileApplications.None;

        // pick the brand by package name; anything other than CareerOne is Monster
        if(pkgName.equalsIgnoreCase(MobileApplications.CareerOne.getPackageName())) {
            // The match ignores case, so an upper-case form of the package name still resolves to
            // this brand; names that differ by any other character fall through.
            return MobileApplications.CareerOne;
        }

        return MobileApplications.Monster;
    }
}
