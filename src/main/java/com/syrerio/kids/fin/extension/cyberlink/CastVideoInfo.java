/*
 * Holds the position and media path of the video being cast, with a helper that formats the
 * position as a time string through StringUtils.
 */
package com.syrerio.kids.fin.extension.cyberlink;

import com.google.android.exoplayer2.util.Log;
import com.syrerio.library.utils.StringUtils;

/**
 * 定义投屏时当前视频的相关信息.
 */
public class CastVideoInfo {
    private static final String TAG = CastVideoInfo.class.getSimpleName();
    long mCurrentPosition = 0L;
    String mPath = null;

    public CastVideoInfo(long currentPosition, String path) {
        mCurrentPosition = currentPosition;
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public String formatCurrentPosition() {
        // The long position is narrowed to int before formatting, so values beyond the int range
        // wrap around.
        String position = StringUtils.formatTime((int)mCurrentPosition, true);
        Log.d(TAG, "formatCurrentPosition: mCurrentPosition=" + mCurrentPosition
              + ", string=" + position);
        return position;
    }
}
