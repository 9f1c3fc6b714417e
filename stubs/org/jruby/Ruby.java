// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import java.util.HashMap;
import java.util.Map;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

public final class Ruby {
    private final RubyClass objectClass;
    private final IRubyObject nil, trueObject, falseObject;
    private final ThreadContext context = new ThreadContext(this);
    private final Map<String, Map<String, String>> boundMethods = new HashMap<>();

    private Ruby() {
        objectClass = new RubyClass(this, "Object", null, null, RubyObject::new);
        for (String name : "String Integer Array Time IO NilClass TrueClass FalseClass Exception".split(" ")) {
            objectClass.defineClassUnder(name, objectClass, null);
        }
        RubyClass standardError = objectClass.defineClassUnder("StandardError", getClass("Exception"), null);
        for (String name : "ArgumentError NoMethodError NotImplementedError IOError".split(" ")) {
            objectClass.defineClassUnder(name, standardError, null);
        }
        objectClass.defineClassUnder("EOFError", getClass("IOError"), null);
        nil = new RubyObject(this, getClass("NilClass"));
        trueObject = new RubyObject(this, getClass("TrueClass"));
        falseObject = new RubyObject(this, getClass("FalseClass"));
    }

    public static Ruby newInstance() {
        return new Ruby();
    }

    public RubyClass getObject() {
        return objectClass;
    }

    public RubyClass getClass(String name) {
        return (RubyClass) objectClass.getConstant(name);
    }

    /** The module or class under a path such as "OpenSSL::PKey::DSA". */
    public RubyModule getClassFromPath(String path) {
        RubyModule module = objectClass;
        for (String name : path.split("::")) {
            module = (RubyModule) module.getConstant(name);
        }
        return module;
    }

    public RubyModule defineModule(String name) {
        return objectClass.defineModuleUnder(name);
    }

    public ThreadContext getCurrentContext() {
        return context;
    }

    public IRubyObject getNil() {
        return nil;
    }

    public IRubyObject getFalse() {
        return falseObject;
    }

    public IRubyObject newBoolean(boolean value) {
        return value ? trueObject : falseObject;
    }

    public RaiseException newRaiseException(String classPath, String message) {
        return new RaiseException((RubyClass) getClassFromPath(classPath), message);
    }

    public void addBoundMethod(String javaClass, String javaName, String rubyName) {
        boundMethods.computeIfAbsent(javaClass, k -> new HashMap<>()).put(javaName, rubyName);
    }
}
