// Stand-in for the host Ruby runtime (see README): the context a method runs in.
package org.jruby.runtime;

import org.jruby.Ruby;

public final class ThreadContext {
    public final Ruby runtime;

    public ThreadContext(Ruby runtime) {
        this.runtime = runtime;
    }
}
