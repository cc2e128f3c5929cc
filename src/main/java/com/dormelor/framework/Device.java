/*
 * Contract for device identity, model, version and type, plus a settable token.
 */
package com.dormelor.framework;

import java.util.UUID;

public interface Device {
    UUID getId();
    String getModel();
    String getVersion();
    DeviceTypes getType();

    String getToken();
    void setToken(String deviceToken);
}
