/*
 * Device platforms, each pairing a numeric id with a short tag; LogData's fixed device type
 * matches the Android tag.
 */
package com.dormelor.framework;

public enum DeviceTypes {
    None(0, ""),
    Android(31, "A")
    ;

    private final int deviceId;
    private final String deviceTag;

    private DeviceTypes(int id, String tag) {
        deviceId = id;
        deviceTag = tag;
    }

    public int getId() {
        return deviceId;
    }

    public String getTag() {
        return deviceTag;
    }
}
