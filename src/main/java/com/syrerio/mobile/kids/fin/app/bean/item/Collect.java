package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * Reply to adding a video to or removing it from the favourites. The details page only looks at
 * whether the request succeeded, so no field of the body is kept.
 */
public final class Collect {
}
