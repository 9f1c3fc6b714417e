// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyClass extends RubyModule {
    public interface ObjectAllocator {
        IRubyObject allocate(Ruby runtime, RubyClass type);
    }

    private final RubyClass superClass;
    private final ObjectAllocator allocator;

    RubyClass(Ruby runtime, String name, RubyModule parent, RubyClass superClass, ObjectAllocator allocator) {
        super(runtime, name, parent);
        this.superClass = superClass;
        this.allocator = allocator == null && superClass != null ? superClass.allocator : allocator;
    }

    @Override
    public JavaMethod searchMethod(String name) {
        JavaMethod method = super.searchMethod(name);
        return method != null || superClass == null ? method : superClass.searchMethod(name);
    }

    public IRubyObject allocate() {
        return allocator.allocate(runtime, this);
    }

    public IRubyObject newInstance(IRubyObject... args) {
        IRubyObject object = allocate();
        if (searchMethod("initialize") != null) {
            object.callMethod("initialize", args);
        }
        return object;
    }

    @Override
    public IRubyObject callMethod(String name, IRubyObject... args) {
        return name.equals("new") ? newInstance(args) : super.callMethod(name, args);
    }
}
