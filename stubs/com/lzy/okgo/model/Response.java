// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers
// (HttpConnectionManager).
package com.lzy.okgo.model;

/**
 * Result of a request as handed to the callbacks: the converted body on success, the failure
 * otherwise, and the HTTP status when a reply arrived.
 */
public final class Response<T> {
    private final T mBody;
    private final Throwable mException;
    private final okhttp3.Response mRawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        mBody = body;
        mException = exception;
        mRawResponse = rawResponse;
    }

    /** A reply converted to body. */
    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    /** A failure; rawResponse is null when no reply arrived. */
    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawResponse);
    }

    public T body() {
        return mBody;
    }

    /** HTTP status code, or -1 when no reply arrived. */
    public int code() {
        return mRawResponse != null ? mRawResponse.code() : -1;
    }

    /** HTTP status message, or the failure's message when no reply arrived. */
    public String message() {
        if (mRawResponse != null) {
            return mRawResponse.message();
        }
        return mException != null ? mException.getMessage() : null;
    }

    public Throwable getException() {
        return mException;
    }

    @Override
    public String toString() {
        return "Response{code=" + code() + ", message=" + message() + ", body=" + mBody
                + ", exception=" + mException + "}";
    }
}
