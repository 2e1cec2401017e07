// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers.
// The project keeps its own cache (library/okgo/HttpCacheManager) and asks OkGo for none.
package com.lzy.okgo.cache;

/**
 * Cache modes of a request. Only NO_CACHE is used: the reply always comes from the network.
 */
public enum CacheMode {
    NO_CACHE
}
