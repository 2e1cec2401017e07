/*
 * Contract for a string-keyed in-memory bitmap store with single and bulk removal.
 */
package com.syrerio.mobile.kids.fin.app.utils.cache;

import android.graphics.Bitmap;

public interface IMemoryCache {
    public void put(String key, Bitmap bitmap);

    public Bitmap get(String key);

    public void evictAll();

    public void remove(String key);
}
