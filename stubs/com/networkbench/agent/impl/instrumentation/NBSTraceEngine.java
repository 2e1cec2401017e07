/*
 * Stand-in for the NetworkBench (Tingyun) agent (analytics): start of a traced method. It does
 * nothing.
 */
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }
}
