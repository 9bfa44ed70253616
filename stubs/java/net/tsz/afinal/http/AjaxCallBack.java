/*
 * Stand-in for the afinal library's AjaxCallBack: the callback that FinalHttp (the stand-in beside
 * it) calls on the main thread. Small working replacement: a concrete class whose methods do
 * nothing, so callers can override any of them and still call super.
 */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    /** Called on the main thread before the request is sent. */
    public void onStart() {
    }

    /** Called on the main thread with the body's length (-1 if unknown) and the bytes read. */
    public void onLoading(long count, long current) {
    }

    /** Called on the main thread with the response body of an HTTP 2xx reply. */
    public void onSuccess(T t) {
    }

    /**
     * Called on the main thread when the request fails: errorNo is the HTTP status, or -1 when
     * no reply came (bad or null URL, network error).
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
