/*
 * Integer codes that select how long HttpCacheManager treats a cache file as still valid.
 */
package com.syrerio.library.okgo;

public class CacheStrategy {
    public static final int CACHE_STRATEGY_NONE = -1;
    public static final int CACHE_STRATEGY_PERMANENT = 0;
    public static final int CACHE_STRATEGY_ONE_DAY = 1;
}
