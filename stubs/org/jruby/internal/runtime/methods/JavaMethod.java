// Stand-in for the host Ruby runtime (see README).
package org.jruby.internal.runtime.methods;

import org.jruby.RubyModule;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public abstract class JavaMethod {
    private final RubyModule implementationClass;
    private final Visibility visibility;
    private int arity;
    private boolean singleton, notImplemented;
    private String name, nativeName;
    private CallConfiguration callConfig;
    private Class<?> nativeTarget, nativeReturn;
    private Class<?>[] nativeParameters;

    protected JavaMethod(RubyModule implementationClass, Visibility visibility) {
        this.implementationClass = implementationClass;
        this.visibility = visibility;
    }

    public void describe(int arity, String name, boolean singleton, CallConfiguration callConfig, boolean notImplemented,
            Class<?> nativeTarget, String nativeName, Class<?> nativeReturn, Class<?>[] nativeParameters) {
        this.arity = arity;
        this.name = name;
        this.singleton = singleton;
        this.callConfig = callConfig;
        this.notImplemented = notImplemented;
        this.nativeTarget = nativeTarget;
        this.nativeName = nativeName;
        this.nativeReturn = nativeReturn;
        this.nativeParameters = nativeParameters;
    }

    /** Checks the argument count against the recorded arity, then runs the Java method. */
    public final IRubyObject call(ThreadContext context, IRubyObject self, IRubyObject[] args, Block block) {
        if (arity >= 0 ? args.length != arity : args.length < -arity - 1) {
            String expected = arity >= 0 ? String.valueOf(arity) : (-arity - 1) + "+";
            throw context.runtime.newRaiseException("ArgumentError",
                    "wrong number of arguments (given " + args.length + ", expected " + expected + ")");
        }
        return invoke(context, self, args, block);
    }

    protected abstract IRubyObject invoke(ThreadContext context, IRubyObject self, IRubyObject[] args, Block block);
}
