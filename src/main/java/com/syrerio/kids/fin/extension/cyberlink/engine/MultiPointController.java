/*
 * Controls a DLNA renderer by looking up UPnP actions on the given device's AVTransport and
 * RenderingControl services, filling in their arguments and posting them. The action calls get
 * their action through getAction, which gives null for a null device or a missing service or
 * action; callers turn that null into false, null or -1. Starting media takes two posts in order:
 * SetAVTransportURI, then Play. Nothing is kept between calls, so each call works only on the
 * Device passed in.
 */
package com.syrerio.kids.fin.extension.cyberlink.engine;

import com.syrerio.kids.fin.extension.cyberlink.inter.IController;
import com.syrerio.kids.fin.extension.cyberlink.util.LogUtil;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.AllowedValueRange;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.StateVariable;

/**
 * Controls a DLNA media renderer through the UPnP actions of its AVTransport and
 * RenderingControl services (instance 0, channel Master). Without a device, or when the device
 * lacks the service or action, a call fails.
 */
public class MultiPointController implements IController {

    private static final String TAG = "MultiPointController";

    private static final String AVTRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    private static final String INSTANCE_ID = "0";
    private static final String CHANNEL = "Master";

    @Override
    public boolean play(Device device, String path) {
        Action action = getAction(device, AVTRANSPORT, "SetAVTransportURI");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        action.setArgumentValue("CurrentURI", path);
        // The metadata is sent empty, so the renderer receives only the URI.
        action.setArgumentValue("CurrentURIMetaData", "");
        if (!action.postControlAction()) {
            LogUtil.d(TAG, "SetAVTransportURI failed");
            return false;
        }
        // Play is posted only after the URI was accepted. If SetAVTransportURI fails, the call
        // returns false and Play is never tried.
        return play(device);
    }

    @Override
    public boolean pause(Device device) {
        return post(getAction(device, AVTRANSPORT, "Pause"));
    }

    @Override
    public boolean goon(Device device, String position) {
        // The && stops early: when Seek fails, Play is not posted and the result is false.
        return seek(device, position) && play(device);
    }

    @Override
    public boolean seek(Device device, String targetPosition) {
        Action action = getAction(device, AVTRANSPORT, "Seek");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        // Target is a time within the media as "h:mm:ss" text; for example, "0:01:30" seeks to
        // ninety seconds in.
        action.setArgumentValue("Unit", "REL_TIME");
        action.setArgumentValue("Target", targetPosition);
        return action.postControlAction();
    }

    @Override
    public boolean stop(Device device) {
        return post(getAction(device, AVTRANSPORT, "Stop"));
    }

    @Override
    public String getPositionInfo(Device device) {
        return query(getAction(device, AVTRANSPORT, "GetPositionInfo"), "RelTime");
    }

    @Override
    public String getMediaDuration(Device device) {
        return query(getAction(device, AVTRANSPORT, "GetMediaInfo"), "MediaDuration");
    }

    @Override
    public String getTransportState(Device device) {
        return query(getAction(device, AVTRANSPORT, "GetTransportInfo"), "CurrentTransportState");
    }

    @Override
    public boolean setMute(Device device, String targetValue) {
        Action action = getAction(device, RENDERING_CONTROL, "SetMute");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        action.setArgumentValue("Channel", CHANNEL);
        action.setArgumentValue("DesiredMute", targetValue);
        return action.postControlAction();
    }

    @Override
    public String getMute(Device device) {
        Action action = getAction(device, RENDERING_CONTROL, "GetMute");
        if (action == null) {
            return null;
        }
        // query adds InstanceID, so only the channel is set here.
        action.setArgumentValue("Channel", CHANNEL);
        return query(action, "CurrentMute");
    }

    @Override
    public boolean setVoice(Device device, int value) {
        Action action = getAction(device, RENDERING_CONTROL, "SetVolume");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        action.setArgumentValue("Channel", CHANNEL);
        action.setArgumentValue("DesiredVolume", String.valueOf(value));
        return action.postControlAction();
    }

    /**
     * The current volume, or -1 when it cannot be read.
     */
    @Override
    public int getVoice(Device device) {
        Action action = getAction(device, RENDERING_CONTROL, "GetVolume");
        if (action == null) {
            return -1;
        }
        action.setArgumentValue("Channel", CHANNEL);
        // A failed query gives null. Integer.parseInt rejects null with NumberFormatException, so
        // toInt returns -1, just as it does for a reply that is not a number.
        return toInt(query(action, "CurrentVolume"));
    }

    /**
     * The top of the Volume state variable's allowed range, or -1 when the renderer gives none.
     */
    @Override
    public int getMaxVolumeValue(Device device) {
        // Walks from the device to the service, then the state variable, then its allowed range,
        // and returns -1 at the first null. No action is posted; for example, a maximum of "100"
        // gives 100.
        Service service = device != null ? device.getService(RENDERING_CONTROL) : null;
        StateVariable volume = service != null ? service.getStateVariable("Volume") : null;
        AllowedValueRange range = volume != null ? volume.getAllowedValueRange() : null;
        return range != null ? toInt(range.getMaximum()) : -1;
    }

    private boolean play(Device device) {
        Action action = getAction(device, AVTRANSPORT, "Play");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        // Speed "1" asks for normal playback speed.
        action.setArgumentValue("Speed", "1");
        return action.postControlAction();
    }

    /**
     * Posts an action that takes only the instance id.
     */
    private boolean post(Action action) {
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        return action.postControlAction();
    }

    /**
     * Posts the action for instance 0 and returns the named output, or null when it fails.
     */
    private String query(Action action, String outName) {
        if (action == null) {
            return null;
        }
        action.setArgumentValue("InstanceID", INSTANCE_ID);
        // When the post fails, the output arguments are not read and null is returned.
        if (!action.postControlAction()) {
            LogUtil.d(TAG, "query " + outName + " failed");
            return null;
        }
        return action.getArgumentValue(outName);
    }

    private Action getAction(Device device, String serviceType, String actionName) {
        if (device == null) {
            return null;
        }
        // A missing service and a missing action both end in null, like a null device, and each
        // caller maps that null to its own failure value.
        Service service = device.getService(serviceType);
        return service != null ? service.getAction(actionName) : null;
    }

    private static int toInt(String value) {
        try {
            // For example, "42" gives 42, while null, an empty string or "abc" give -1.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
