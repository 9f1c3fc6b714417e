// Stand-in for the host Ruby runtime (see README).
package org.jruby.compiler;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ASTInspector {
    public static final Set<String> FRAME_AWARE_METHODS = ConcurrentHashMap.newKeySet();

    public static void addFrameAwareMethods(String... methods) {
        FRAME_AWARE_METHODS.addAll(Arrays.asList(methods));
    }
}
