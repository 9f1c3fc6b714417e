// Stand-in for the host Ruby runtime (see README).
package org.jruby.anno;

import org.jruby.RubyModule;
import org.jruby.internal.runtime.methods.CallConfiguration;
import org.jruby.internal.runtime.methods.JavaMethod;

public abstract class TypePopulator {
    public static void populateMethod(JavaMethod javaMethod, int arity, String simpleName, boolean isStatic,
            CallConfiguration callConfig, boolean notImplemented, Class<?> nativeTarget, String nativeName,
            Class<?> nativeReturn, Class<?>[] nativeParameters) {
        javaMethod.describe(arity, simpleName, isStatic, callConfig, notImplemented, nativeTarget, nativeName, nativeReturn,
                nativeParameters);
    }

    @SuppressWarnings("rawtypes")
    public abstract void populate(RubyModule module, Class clazz);
}
