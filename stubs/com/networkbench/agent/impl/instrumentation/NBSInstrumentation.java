/*
 * Stand-in for the NetworkBench (Tingyun) agent (analytics): the wrapper around a URL
 * connection. It hands back the connection as it is.
 */
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    private NBSInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
