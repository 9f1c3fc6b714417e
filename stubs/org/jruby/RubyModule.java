// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import java.util.HashMap;
import java.util.Map;
import org.jruby.anno.TypePopulator;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyModule extends RubyObject {
    private final String baseName;
    private final RubyModule parent;
    private final Map<String, JavaMethod> methods = new HashMap<>();
    private final Map<String, IRubyObject> constants = new HashMap<>();
    private RubyClass singletonClass;

    RubyModule(Ruby runtime, String baseName, RubyModule parent) {
        super(runtime, null);
        this.baseName = baseName;
        this.parent = parent;
    }

    public String getName() {
        return parent == null || parent == runtime.getObject() ? baseName : parent.getName() + "::" + baseName;
    }

    @Override
    public RubyClass getMetaClass() {
        return getSingletonClass();
    }

    public RubyClass getSingletonClass() {
        if (singletonClass == null) {
            singletonClass = new RubyClass(runtime, "#<Class:" + getName() + ">", null, null, null);
        }
        return singletonClass;
    }

    public void addMethodAtBootTimeOnly(String name, JavaMethod method) {
        methods.put(name, method);
    }

    /**
     * Looks only in this module's own method table, whereas JRuby's searchMethod walks the
     * ancestor chain.
     */
    public JavaMethod searchMethod(String name) {
        return methods.get(name);
    }

    /** Hands this module to the populator generated for the class: the committed populators register every method. */
    public void defineAnnotatedMethods(Class<?> clazz) {
        try {
            String populator = "org.jruby.gen." + clazz.getName().replace('.', '$') + "$POPULATOR";
            ((TypePopulator) Class.forName(populator).getDeclaredConstructor().newInstance()).populate(this, clazz);
        } catch (ReflectiveOperationException e) {
            // A missing generated populator fails here, whereas JRuby falls back to a
            // reflection-based populator.
            throw new IllegalStateException(e);
        }
    }

    public RubyModule defineModuleUnder(String name) {
        RubyModule module = new RubyModule(runtime, name, this);
        constants.put(name, module);
        return module;
    }

    public RubyClass defineClassUnder(String name, RubyClass superClass, RubyClass.ObjectAllocator allocator) {
        RubyClass type = new RubyClass(runtime, name, this, superClass, allocator);
        constants.put(name, type);
        return type;
    }

    public IRubyObject getConstant(String name) {
        return constants.get(name);
    }

    public void setConstant(String name, IRubyObject value) {
        constants.put(name, value);
    }
}
