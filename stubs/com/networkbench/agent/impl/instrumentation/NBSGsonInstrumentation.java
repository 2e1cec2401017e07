/*
 * Stand-in for the NetworkBench (Tingyun) agent (analytics): the wrapper around Gson parsing. It
 * does the plain Gson call.
 */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {

    private NBSGsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
