/*
 * Stand-in for android.net.http.AndroidHttpClient of Android's legacy HTTP library
 * (org.apache.http.legacy), which a device provides and the JVM host lacks. Volley's
 * newRequestQueue names it for its stack before API 9, so the JVM's verifier loads the type;
 * nothing calls it, since on API 9 and later Volley uses HurlStack.
 */
package android.net.http;

public final class AndroidHttpClient {
}
