/** Stand-in for afinal's AjaxCallBack: FinalHttp calls these on the main thread; every method does nothing by default. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count is the body length (or the bytes read so far when the server sends none), current the bytes read. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status for a non-200 reply, 0 for a network error. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
