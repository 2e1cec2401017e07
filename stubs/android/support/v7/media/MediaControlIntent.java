/*
 * Stand-in for the support mediarouter-v7 library (device casting): the route categories a
 * selector can ask for.
 */
package android.support.v7.media;

public final class MediaControlIntent {

    public static final String CATEGORY_LIVE_VIDEO = "android.media.intent.category.LIVE_VIDEO";
    public static final String CATEGORY_REMOTE_PLAYBACK =
            "android.media.intent.category.REMOTE_PLAYBACK";

    private MediaControlIntent() {
    }
}
