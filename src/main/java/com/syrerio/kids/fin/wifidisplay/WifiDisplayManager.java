/*
 * Wraps the platform MediaRouter as a lazily created single shared instance. registerMediaRouter
 * gets the system router and adds one callback with active scanning, and unregisterMediaRouter
 * removes it so a later register can add it again. Route added, changed and removed events all
 * become onUpdateScanList, and select and unselect become onSelected with true or false.
 */
package com.syrerio.kids.fin.wifidisplay;

import android.content.Context;
import android.media.MediaRouter;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;

import com.syrerio.library.utils.LogUtils;

import java.util.List;

public class WifiDisplayManager {
    private static final String TAG = "WifiDisplayManager";
    private static WifiDisplayManager mInstance = null;
    private MediaRouterCallback mMediaRouterCallback = null;
    private MediaRouter mMediaRouter = null;
    private MediaRouteSelector mMediaRouteSelector = MediaRouteSelector.EMPTY;
    private OnMediaRouterEventListener mOnMediaRouterEventListener = null;

    /**
     * Each event is forwarded only if a listener is set at that moment, and the listener field is
     * read on every call, so swapping the listener takes effect right away.
     */
    private final class MediaRouterCallback extends MediaRouter.SimpleCallback {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
            LogUtils.d("onRouteAdded: info=" + info);

            if (mOnMediaRouterEventListener != null) {
                mOnMediaRouterEventListener.onUpdateScanList();
            }
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            LogUtils.d("onRouteChanged: info=" + info);

            if (mOnMediaRouterEventListener != null) {
                mOnMediaRouterEventListener.onUpdateScanList();
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
            LogUtils.d("onRouteRemoved: info=" + info);

            if (mOnMediaRouterEventListener != null) {
                mOnMediaRouterEventListener.onUpdateScanList();
            }
        }

        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            LogUtils.d("onRouteSelected: info=" + info + ", type=" + type);

            if (mOnMediaRouterEventListener != null) {
                mOnMediaRouterEventListener.onSelected(info, true);
            }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            LogUtils.d("onRouteUnselected: info=" + info + ", type=" + type);

            if (mOnMediaRouterEventListener != null) {
                mOnMediaRouterEventListener.onSelected(info, false);
            }
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static WifiDisplayManager getInstance() {
        if (mInstance == null) {
            mInstance = new WifiDisplayManager();
        }

        return mInstance;
    }

    /**
     * The callback is created once, so the same object is both added and removed.
     */
    WifiDisplayManager() {
        mMediaRouterCallback = new WifiDisplayManager.MediaRouterCallback();
    }

    public void registerMediaRouter(Context context) {
        // The null check makes repeated calls a no-op until unregisterMediaRouter clears the
        // router.
        if (mMediaRouter == null) {
            mMediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);

            mMediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build();

            // Removing before adding keeps this callback from being registered twice on the
            // router.
            mMediaRouter.removeCallback(mMediaRouterCallback);
            // route type 4 is the remote display route type
            mMediaRouter.addCallback(4, mMediaRouterCallback,
                    MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        }
    }

    /**
     * Clearing the router reference lets the next registerMediaRouter fetch the service and
     * register again.
     */
    public void unregisterMediaRouter() {
        if (mMediaRouter != null) {
            mMediaRouter.removeCallback(mMediaRouterCallback);
            mMediaRouter = null;
        }
    }

    public void setOnMediaRouterEventListener(OnMediaRouterEventListener listener) {
        mOnMediaRouterEventListener = listener;
    }

    public List<MediaRouter.RouteInfo> getDeviceList() {
        List<MediaRouter.RouteInfo> list = null;

        return list;
    }

    public MediaRouter getMediaRouter() {
        return mMediaRouter;
    }

    /**
     * onUpdateScanList means the set of routes changed, and onSelected reports a route being
     * selected or unselected through its flag.
     */
    public interface OnMediaRouterEventListener {
        void onSelected(MediaRouter.RouteInfo info, boolean bSelected);
        void onPresentationDisplayChanged(MediaRouter.RouteInfo info);
        void onUpdateScanList();
    }
}
