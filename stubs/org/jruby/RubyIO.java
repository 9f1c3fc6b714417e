// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import java.nio.channels.SocketChannel;

public class RubyIO extends RubyObject {
    private final SocketChannel channel;

    public RubyIO(Ruby runtime, SocketChannel channel) {
        super(runtime, runtime.getClass("IO"));
        this.channel = channel;
    }

    public SocketChannel getChannel() {
        return channel;
    }
}
