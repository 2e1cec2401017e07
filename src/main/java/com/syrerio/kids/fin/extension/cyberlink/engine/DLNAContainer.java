package com.syrerio.kids.fin.extension.cyberlink.engine;

import org.cybergarage.upnp.Device;

/**
 * Holds the DLNA renderer that casting goes to; none is chosen until one is selected.
 */
public class DLNAContainer {

    private static DLNAContainer mInstance;

    private Device mSelectedDevice = null;

    private DLNAContainer() {
    }

    /**
     * Synchronized so that two threads on first use get the same instance.
     */
    public static synchronized DLNAContainer getInstance() {
        if (mInstance == null) {
            mInstance = new DLNAContainer();
        }
        return mInstance;
    }

    public Device getSelectedDevice() {
        // Null until a renderer is selected.
        return mSelectedDevice;
    }
}
