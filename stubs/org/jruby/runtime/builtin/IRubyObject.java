// Stand-in for the host Ruby runtime (see README).
package org.jruby.runtime.builtin;

import org.jruby.Ruby;
import org.jruby.RubyClass;

/**
 * Declares only these seven members, far fewer than JRuby's interface.
 */
public interface IRubyObject {
    Ruby getRuntime();

    RubyClass getMetaClass();

    boolean isNil();

    boolean isTrue();

    IRubyObject callMethod(String name, IRubyObject... args);

    IRubyObject getInstanceVariable(String name);

    void setInstanceVariable(String name, IRubyObject value);
}
