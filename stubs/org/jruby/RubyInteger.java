// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import java.math.BigInteger;

/**
 * Holds every value as one concrete BigInteger-backed class, whereas JRuby's RubyInteger is
 * abstract, with separate fixnum and bignum subclasses.
 */
public class RubyInteger extends RubyObject {
    private final BigInteger value;

    public RubyInteger(Ruby runtime, BigInteger value) {
        super(runtime, runtime.getClass("Integer"));
        this.value = value;
    }

    public RubyInteger(Ruby runtime, long value) {
        this(runtime, BigInteger.valueOf(value));
    }

    public BigInteger getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
