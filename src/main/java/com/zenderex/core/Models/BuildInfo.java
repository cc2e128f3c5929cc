/*
 * Mutable holder of build details: version, build number, package, debug flag, OS version, device
 * model and brand, with the brand defaulting to Monster. getVersionName formats the version for
 * display, taking its debug and build checks from the shared WebServiceConfig application
 * instance.
 */
package com.zenderex.core.Models;

import com.zenderex.core.Webservices.WebServiceConfig;

public class BuildInfo {

	private String _version = "";
	private int _buildNumber = 0;
	private String _packageName = "";
	private Boolean _debugMode = false;
	private String mOsVersion = "";
	private String mDeviceModel = "";
	private  com.zenderex.core.Utility.Enum.MobileApplicationId _brand;

	public BuildInfo() {
		this._version = "";
		this._buildNumber = 0;
		this._packageName = "";
		this._debugMode = false;
		this._brand = com.zenderex.core.Utility.Enum.MobileApplicationId.Monster;
	}

	public String getVersion() {
		return this._version;
	}

	public void setVersion(String version) {
		this._version = version;
	}

	public int getBuild() {
		return this._buildNumber;
	}

	public void setBuild(int buildNumber) {
		this._buildNumber = buildNumber;
	}

	public String getPackageName() {
		return this._packageName;
	}

	public void setPackageName(String packageName) {
		this._packageName = packageName;
	}

	public Boolean isDebugMode() {
		return this._debugMode;
	}

	public void setDebugMode(Boolean isDebugMode) {
		this._debugMode = isDebugMode;
	}

	public com.zenderex.core.Utility.Enum.MobileApplicationId getBrand() {
		return _brand;
	}

	public void setBrand(com.zenderex.core.Utility.Enum.MobileApplicationId brand) {
		this._brand = brand;
	}

	/**
	 * Returns an empty string when the version is empty. Otherwise it returns the version, adding
	 * a dot and the build number when the WebServiceConfig application is in debug mode; those
	 * checks read that shared instance, not this one. Example: version 3.2 with debug on and build
	 * 145 gives 3.2.145.
	 */
	public String getVersionName() {
		String versionName = "";
		if (!getVersion().equalsIgnoreCase("")) {
			versionName = getVersion();
			if (WebServiceConfig.getApplication().isDebugMode())
				versionName += "."+ WebServiceConfig.getApplication().getBuild();
		}
		return versionName;
	}

	public String getOsVersion() {
		return mOsVersion;
	}

	public void setOsVersion(String osVersion) {
		this.mOsVersion = osVersion;
	}

	public String getDeviceModel() {
		return mDeviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.mDeviceModel = deviceModel;
	}
}
