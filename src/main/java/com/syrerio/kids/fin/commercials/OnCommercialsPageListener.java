/*
 * Callbacks for opening a topic, details, player list, player, payment, browser or web view
 * screen, each passing the ids, URLs and display flags that screen needs.
 */
package com.syrerio.kids.fin.commercials;

public interface OnCommercialsPageListener {
    
    public abstract void onTopic(int topicId, int itemCount, boolean isDisplaySeriesCount, String moduleName);

    public abstract void onDetails(int videoId, long moduleId, boolean isDisplaySeriesCount);

    public abstract void onPlayerList(int type, long videoId, boolean isDisplaySeriesCount);

    public abstract void onPlayer(int ctId, long videoId, int position, int count, boolean isDisplaySeriesCount);

    public abstract void onPayment(boolean isDisplaySeriesCount);

    public abstract void onBrowser(int position, boolean dynamic, String url);

    public abstract void onWebView(int type, String url, boolean isFullScreen, boolean dynamic);
}
