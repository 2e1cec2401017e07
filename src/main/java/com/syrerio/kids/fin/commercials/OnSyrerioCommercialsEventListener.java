/*
 * Callbacks for an ad starting, pausing at a position, continuing, completing or being canceled by
 * the user, keyed by ad id.
 */
package com.syrerio.kids.fin.commercials;

public interface OnSyrerioCommercialsEventListener {

    public abstract void onPaused(int adId, int adPosition);

    public abstract void onContinue(int adId);

    public abstract void onComplete(int adId);

    public abstract void onStart(int adId);

    public abstract void onUserCanceled(int adId);
}
