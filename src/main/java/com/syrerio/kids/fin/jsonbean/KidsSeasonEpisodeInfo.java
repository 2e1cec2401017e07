/*
 * Pairs a season entry and an episode entry, both KidsEpisodeInfo, fixed in the constructor; with
 * no setters, neither reference can be replaced afterwards.
 */
package com.syrerio.kids.fin.jsonbean;

public class KidsSeasonEpisodeInfo {
    KidsEpisodeInfo mSeasonInfo;
    KidsEpisodeInfo mEpisodeInfo;

    public KidsSeasonEpisodeInfo(KidsEpisodeInfo seasonInfo, KidsEpisodeInfo episodeInfo) {
        mSeasonInfo = seasonInfo;
        mEpisodeInfo = episodeInfo;
    }

    public KidsEpisodeInfo getEpisodeInfo() {
        return mEpisodeInfo;
    }

    public KidsEpisodeInfo getSeasonInfo() {
        return mSeasonInfo;
    }

}
