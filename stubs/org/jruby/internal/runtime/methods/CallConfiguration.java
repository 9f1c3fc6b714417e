// Stand-in for the host Ruby runtime (see README): whether a call gets a frame.
package org.jruby.internal.runtime.methods;

public enum CallConfiguration {
    FrameNoneScopeNone, FrameFullScopeNone
}
