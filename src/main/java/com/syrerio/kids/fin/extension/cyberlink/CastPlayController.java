/*
 * Sends playback commands to the DLNA renderer that DLNAContainer reports as selected, through a
 * MultiPointController. A single shared instance comes from getInstance, and init must run before
 * any command, because every command is skipped while the controller is null. Each command starts
 * a new thread that does the blocking device call, so the public methods return at once and report
 * results only through the callback interfaces, on that worker thread. pause records the renderer
 * position in mPausePosition, which the no-argument goon later uses to resume from that point.
 */
package com.syrerio.kids.fin.extension.cyberlink;

import android.text.TextUtils;

import com.syrerio.kids.fin.extension.cyberlink.engine.DLNAContainer;
import com.syrerio.kids.fin.extension.cyberlink.engine.MultiPointController;
import com.syrerio.kids.fin.extension.cyberlink.inter.IController;
import com.syrerio.kids.fin.extension.cyberlink.util.LogUtil;

import org.cybergarage.upnp.Device;

public class CastPlayController {

    private static final String TAG         = "CastPlayController";

    private static final String NOT_IMPLEMENTED         = "NOT_IMPLEMENTED";

    /**
     * Created lazily by getInstance and cleared by destroy, so the next getInstance builds a
     * fresh, uninitialised controller.
     */
    private static CastPlayController mInstance;

    private IController mController;
    private Device     mDevice;
    /**
     * Filled by the pause thread and read by goon(); it stays null until a pause has queried the
     * position.
     */
    private String     mPausePosition = null;

    public interface IGetPositionInfo {
        void onCurrentPosition(int seconds);
    }

    public interface IGetDurationInfo {
        void onDuration(int seconds);
    }
    
    public interface IGetVolume {
        void onVolume(int nCurVolume);
    }
    
    public interface IGetVolumeMax {
        void onVolumeMax(int maxVolume);
    }

    CastPlayController() {

    }

    /**
     * The instance is created on the first call, with no locking around the check.
     */
    public static final CastPlayController getInstance() {
        if (mInstance == null) {
            mInstance = new CastPlayController();
        }
        return mInstance;
    }

    public static void destroy() {
        if (mInstance != null) {
            mInstance.onDestroy();
            mInstance = null;
        }
    }

    private void onDestroy() {
       
    }

    /**
     * The selected device is read once here, so a device chosen later is not used until init runs
     * again.
     */
    public boolean init() {
        mController = new MultiPointController();
        mDevice = DLNAContainer.getInstance().getSelectedDevice();

        // Returns false when no device is selected, although the controller is still created and
        // commands then go out with a null device.
        return mController != null && mDevice != null;
    }

    /**
     * synchronized covers only starting the thread; the device call runs after this returns, so
     * threads from two quick calls may reach the renderer in either order.
     */
    public synchronized void play(final String path) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    if (mController.play(mDevice, path)) {
                        LogUtil.d(TAG, "play success");
                    } else {
                        LogUtil.d(TAG, "play failed..");
                    }
                }
            }
        }.start();

    }
    
    public synchronized void playAndSeek(final String path, final String targetPosition) {
        new Thread(){
            @Override
            public void run() {
                try {
                    if (null != mController) {
                        if (mController.play(mDevice, path)) {
                            // The one-second wait gives the renderer time to start the media
                            // before the seek is sent; no seek is sent if play fails.
                            sleep(1000);
                            mController.seek(mDevice, targetPosition);
                            LogUtil.d(TAG, "playAndSeek success targetPosition=" + targetPosition);
                        } else {
                            LogUtil.d(TAG, "playAndSeek failed..");
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "playAndSeek error:" + e);
                }
            }
        }.start();
    }

    public synchronized void pause() {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    mController.pause(mDevice);
                    // The position is read after the pause so that goon() can later resume from
                    // where playback stopped.
                    mPausePosition = mController.getPositionInfo(mDevice);
                    LogUtil.d(TAG, "pause: position=" + mPausePosition);
                }
            }
        }.start();
    }

    /**
     * 断点续播.
     */
    public synchronized void goon() {
        // Nothing happens if no pause has recorded a position yet, or if the renderer returned an
        // empty one.
        if (!TextUtils.isEmpty(mPausePosition)) {
            LogUtil.d(TAG, "goon: position=" + mPausePosition);
            goon(mPausePosition);
        }
    }

    /**
     * Resumes from an explicit position string given by the caller and does not read
     * mPausePosition.
     */
    public synchronized void goon(final String position) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    if (mController.goon(mDevice, position)) {
                        LogUtil.d(TAG, "Go on to play success");
                    } else {
                        LogUtil.d(TAG, "Go on to play failed.");
                    }
                }
            }
        }.start();
    }

    public synchronized void seek(final String targetPosition) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    if (mController.seek(mDevice, targetPosition)) {
                        LogUtil.d(TAG, "seek success");
                    } else {
                        LogUtil.d(TAG, "seek failed..");
                    }
                }
            }
        }.start();

    }

    public synchronized void getPositionInfo(final IGetPositionInfo impl) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    String strPosition = mController.getPositionInfo(mDevice);
                    LogUtil.d(TAG, "Get position info and the value is " + strPosition);
                    // An empty or NOT_IMPLEMENTED reply means the renderer gave no position, so
                    // the callback is not called at all in that case.
                    if (!TextUtils.isEmpty(strPosition) && !NOT_IMPLEMENTED.equals(strPosition)) {
                        int nPosition = getIntLength(strPosition);
                        if (null != impl) {
                            // The callback runs on this worker thread, so a listener that changes
                            // views must post that work to the main thread.
                            impl.onCurrentPosition(nPosition);
                        }
                    }
                }
            }
        }.start();
    }

    public synchronized void getMediaDuration(final IGetDurationInfo impl) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    int duration = 0;
                    String strDuration = mController.getMediaDuration(mDevice);
                    // The callback is always called here, with 0 when the duration string is empty
                    // or cannot be parsed.
                    duration = getIntLength(strDuration);
                    LogUtil.d(TAG, "Get media duration and the value is " + duration);
                    if (null != impl) {
                        impl.onDuration(duration);
                    }
                }
            }
        }.start();
    }

    public synchronized void setMute(final String targetValue) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    if (mController.setMute(mDevice, targetValue)) {
                        LogUtil.d(TAG, "mute success");
                    }
                }
            }
        }.start();
    }

    public synchronized void setVoice(final int value) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    if (mController.setVoice(mDevice, value)) {
                        LogUtil.d(TAG, "setVoice success");
                    }
                }
            }
        }.start();
    }
    
    public synchronized void getVoice(final IGetVolume impl) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    // The raw volume value is passed on without any range check.
                    int nVolume = mController.getVoice(mDevice);
                    if (null != impl) {
                        impl.onVolume(nVolume);
                    }
                }
            }
        }.start();

    }

    public synchronized void stop() {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    if (mController.stop(mDevice)) {
                        LogUtil.d(TAG, "stop success");
                    } else {
                        LogUtil.d(TAG, "stop failed..");
                    }
                }
            }
        }.start();
    }

    public synchronized void getTransportState() {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    // The transport state is only logged; no result reaches the caller.
                    LogUtil.d(TAG, "Get transportState :" + mController.getTransportState(mDevice));
                }
            }
        }.start();
    }

    public synchronized void getMaxVolumn(final IGetVolumeMax impl) {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    int ret = mController.getMaxVolumeValue(mDevice);
                    // A value of zero or less is treated as failure, yet it is still passed to the
                    // callback, so listeners must check for it.
                    if (ret <= 0) {
                        LogUtil.d(TAG, "get max volumn value failed..");
                    } else {
                        LogUtil.d(TAG, "get max volumn value success, the value is " + ret);
                    }
                    if (null != impl) {
                        impl.onVolumeMax(ret);
                    }
                }
            }
        }.start();
    }

    /**
     * Unlike the other commands this method is not synchronized, and it only logs whether a mute
     * value came back.
     */
    public void getMute() {
        new Thread(){
            @Override
            public void run() {
                if (null != mController) {
                    if (null == mController.getMute(mDevice)) {
                        LogUtil.d(TAG, "get mute failed...");
                    } else {
                        LogUtil.d(TAG, "get mute success");
                    }
                }
            }
        }.start();
    }
    
    /**
     * Translate position or duration ("h:m:s" or "m:s") to seconds.
     */
    private int getIntLength(String strTime) {
        int time = 0;
        if (TextUtils.isEmpty(strTime)) {
            return time;
        }

        // For example "01:02:03" gives 3600 + 120 + 3 = 3723 and "05:30" gives 330. Any other
        // number of parts gives 0, and so does "00:01:02.500", because parsing "02.500" throws
        // before anything is added.
        String[] strArray = strTime.split(":");
        try {
            if (strArray.length == 3) {
                int h = Integer.parseInt(strArray[0]);
                int m = Integer.parseInt(strArray[1]);
                int s = Integer.parseInt(strArray[2]);
                time += h * 60 * 60;
                time += m * 60;
                time += s;
            } else if(strArray.length == 2) {
                int m = Integer.parseInt(strArray[0]);
                int s = Integer.parseInt(strArray[1]);
                time += m * 60;
                time += s;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return time;
    }
}
