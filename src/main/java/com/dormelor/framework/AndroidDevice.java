/*
 * Device implementation holding the identifier, model, OS version and type given at construction,
 * plus a token that can be replaced later.
 */
package com.dormelor.framework;

import java.util.UUID;

public class AndroidDevice implements Device {
    /**
     * These four fields are static, so each new instance overwrites the values returned by every
     * existing instance; only the token is kept per instance.
     */
    private static UUID sId;
    private static String sModel;
    private static String sVersion;
    private static DeviceTypes sType;

    private String mToken;

    public AndroidDevice(String model, String version, UUID deviceIdentifier) {
        sId = deviceIdentifier;
        sModel = model;
        sVersion = version;
        sType = DeviceTypes.Android;

        // Starts as an empty string rather than null until setToken is called.
        mToken = "";
    }

    @Override
    public UUID getId() {
        return sId;
    }

    @Override
    public String getModel() {
        return sModel;
    }

    @Override
    public String getVersion() {
        return sVersion;
    }

    @Override
    public DeviceTypes getType() {
        return sType;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public void setToken(String deviceToken) {
        mToken = deviceToken;
    }
}
