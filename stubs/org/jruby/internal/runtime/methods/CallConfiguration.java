// Stand-in for the host Ruby runtime (see README).
package org.jruby.internal.runtime.methods;

public enum CallConfiguration {
    FrameNoneScopeNone, FrameFullScopeNone
}
