/*
 * Contract for build facts: debug flag, version strings and codes, build type and which app brand
 * is running.
 */
package com.dormelor.framework;

public interface Application {
    boolean debug();
    String getFullVersion();
    String getAppVersionName();
    int getAppVersionCode();
    int getInternalBuildId();
    String getBuildType();
    MobileApplications getApplicationBrand();
}
