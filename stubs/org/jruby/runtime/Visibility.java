// Stand-in for the host Ruby runtime (see README): method visibility.
package org.jruby.runtime;

public enum Visibility {
    PUBLIC
}
