package com.syrerio.library.protocol;

/**
 * Callbacks from SyrerioUriParser.parse. The boolean passed with each is the openParentDoor flag,
 * and the Object is the context given to parse.
 */
public interface OnSyrerioUriParserListener {
    void onBrowser(boolean z, Object obj, String str);

    void onDetails(long j, boolean z, Object obj);

    void onPayment(boolean z);

    void onPlayer(long j, int i, int i2, boolean z, Object obj);

    void onPlayerList(long j, boolean z, Object obj);

    void onTopic(int i, boolean z, Object obj, String str);

    void onWebView(String str, boolean z, boolean z2, Object obj);
}
