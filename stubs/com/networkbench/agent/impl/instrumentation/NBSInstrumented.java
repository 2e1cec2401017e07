/*
 * Stand-in for the NetworkBench (Tingyun) agent (analytics): the mark on classes the agent
 * traces. It has no effect.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
