// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import java.util.HashMap;
import java.util.Map;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyObject implements IRubyObject {
    protected final Ruby runtime;
    private final RubyClass metaClass;
    private final Map<String, IRubyObject> variables = new HashMap<>();

    public RubyObject(Ruby runtime, RubyClass metaClass) {
        this.runtime = runtime;
        this.metaClass = metaClass;
    }

    public Ruby getRuntime() {
        return runtime;
    }

    public RubyClass getMetaClass() {
        return metaClass;
    }

    public boolean isNil() {
        return this == runtime.getNil();
    }

    public boolean isTrue() {
        return !isNil() && this != runtime.getFalse();
    }

    public IRubyObject callMethod(String name, IRubyObject... args) {
        // Copies none of the receiver's instance variables before calling initialize_copy, whereas
        // Ruby's dup copies them first.
        if (name.equals("dup")) {
            IRubyObject copy = metaClass.allocate();
            copy.callMethod("initialize_copy", this);
            return copy;
        }
        JavaMethod method = getMetaClass().searchMethod(name);
        if (method == null) {
            throw runtime.newRaiseException("NoMethodError", "undefined method '" + name + "' for " + getMetaClass().getName());
        }
        return method.call(runtime.getCurrentContext(), this, args, Block.NULL_BLOCK);
    }

    public IRubyObject getInstanceVariable(String name) {
        return variables.getOrDefault(name, runtime.getNil());
    }

    public void setInstanceVariable(String name, IRubyObject value) {
        variables.put(name, value);
    }
}
