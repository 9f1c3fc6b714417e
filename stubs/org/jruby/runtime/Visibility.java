// Stand-in for the host Ruby runtime (see README).
package org.jruby.runtime;

public enum Visibility {
    PUBLIC
}
