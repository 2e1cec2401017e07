// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers.
package com.lzy.okgo.model;

/**
 * Request headers as HttpRequestParams carries them. The project never builds one (it always
 * passes null), so this type holds no headers.
 */
public class HttpHeaders {
}
