package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * One loading image of a video (MovieDataInfoList.loadingImgs). Nothing reads an entry's fields,
 * so none are kept.
 */
public final class MovieInfo {
}
