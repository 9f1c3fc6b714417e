// Stand-in for the host Ruby runtime (see README).
package org.jruby.runtime;

public final class Block {
    public static final Block NULL_BLOCK = new Block();

    private Block() {
    }
}
