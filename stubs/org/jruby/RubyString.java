// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import java.nio.charset.StandardCharsets;

public class RubyString extends RubyObject {
    private byte[] bytes;

    public RubyString(Ruby runtime, byte[] bytes) {
        super(runtime, runtime.getClass("String"));
        this.bytes = bytes;
    }

    public RubyString(Ruby runtime, String text) {
        this(runtime, text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        // Always decodes as UTF-8, whereas JRuby's toString follows the string's own encoding.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
