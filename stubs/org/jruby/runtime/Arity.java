// Stand-in for the host Ruby runtime (see README).
package org.jruby.runtime;

public final class Arity {
    public static final Arity NO_ARGUMENTS = new Arity(0);
    public static final Arity ONE_ARGUMENT = new Arity(1);
    public static final Arity OPTIONAL = new Arity(-1);

    private final int value;

    private Arity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
