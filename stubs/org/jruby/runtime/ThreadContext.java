// Stand-in for the host Ruby runtime (see README).
package org.jruby.runtime;

import org.jruby.Ruby;

public final class ThreadContext {
    public final Ruby runtime;

    public ThreadContext(Ruby runtime) {
        this.runtime = runtime;
    }
}
