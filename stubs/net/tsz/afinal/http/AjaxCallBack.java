// Stand-in for the afinal library's HTTP callback (net.tsz.afinal.http.AjaxCallBack), written
// from the project's caller (extension/afinal/AFinalRequest).
package net.tsz.afinal.http;

/**
 * Callback of a FinalHttp request, called on the main thread: onStart, onLoading while the reply
 * is read, then onSuccess with the reply text or onFailure.
 */
public abstract class AjaxCallBack {

    public void onStart() {
    }

    /**
     * @param count   total length of the reply, -1 when unknown
     * @param current bytes read so far
     */
    public void onLoading(long count, long current) {
    }

    /** @param t the reply body as a String */
    public void onSuccess(Object t) {
    }

    /**
     * @param t       the failure
     * @param errorNo the HTTP status when the server answered with an error, else 0
     * @param strMsg  the status message or the failure's message
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
