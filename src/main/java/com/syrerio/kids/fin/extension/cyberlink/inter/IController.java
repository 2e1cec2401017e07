package com.syrerio.kids.fin.extension.cyberlink.inter;

import org.cybergarage.upnp.Device;

/**
 * Control of a DLNA media renderer. Times are "h:mm:ss" text; a call that fails returns false,
 * null or a value of zero or less.
 */
public interface IController {

    /** Hands the media at path to the renderer and starts it. */
    boolean play(Device device, String path);

    boolean pause(Device device);

    /** Continues playing from position. */
    boolean goon(Device device, String position);

    boolean seek(Device device, String targetPosition);

    boolean stop(Device device);

    /** The current position. */
    String getPositionInfo(Device device);

    /** The duration of the media. */
    String getMediaDuration(Device device);

    /**
     * Null when the query fails.
     */
    String getTransportState(Device device);

    /** targetValue: "1" mutes, "0" unmutes. */
    boolean setMute(Device device, String targetValue);

    /**
     * Null when the query fails.
     */
    String getMute(Device device);

    boolean setVoice(Device device, int value);

    /**
     * -1 when the volume cannot be read.
     */
    int getVoice(Device device);

    /**
     * -1 when the renderer gives no range.
     */
    int getMaxVolumeValue(Device device);
}
