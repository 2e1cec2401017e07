package com.syrerio.mobile.kids.fin.app.bean.item;

import com.syrerio.kids.fin.jsonbean.KidsEpisodeInfo;

/**
 * One episode of a video in the getTVListInfo reply (its index, name and image, free 1 when it is
 * free, playable 2 when it must be bought first): the program's KidsEpisodeInfo.
 */
public final class TVListInfo extends KidsEpisodeInfo {
}
