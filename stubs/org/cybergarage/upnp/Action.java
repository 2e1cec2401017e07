/*
 * Stand-in for the CyberGarage UPnP library (device casting): an action of a service, with its
 * argument values. No device answers it, so posting it fails.
 */
package org.cybergarage.upnp;

import java.util.HashMap;
import java.util.Map;

public class Action {

    private final Map<String, String> mArguments = new HashMap<>();

    public void setArgumentValue(String name, String value) {
        mArguments.put(name, value);
    }

    public String getArgumentValue(String name) {
        return mArguments.get(name);
    }

    public boolean postControlAction() {
        return false;
    }
}
