package org.jruby.ext.openssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import org.jruby.RubyIO;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class SSLSocketTest extends OpenSSLTestCase {
    static final Path CERT = Path.of("src/test/resources/dsa-cert.pem");
    static final Path KEY = Path.of("src/test/resources/dsa-key.pem");

    @Rule
    public Timeout timeout = Timeout.seconds(30);
    ServerSocketChannel listener;

    @Before
    public void listen() throws Exception {
        listener = ServerSocketChannel.open().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    @After
    public void close() throws Exception {
        listener.close();
    }

    static IRubyObject context(Object... variables) {
        IRubyObject ctx = rubyClass("OpenSSL::SSL::SSLContext").callMethod("new");
        for (int i = 0; i < variables.length; i += 2) {
            ctx.setInstanceVariable((String) variables[i], (IRubyObject) variables[i + 1]);
        }
        return ctx;
    }

    /** Accepts TLS connections on loopback in a thread, one after another, and runs job on each. */
    CompletableFuture<Void> serve(int connections, Consumer<IRubyObject> job) throws Exception {
        IRubyObject ctx = context("@cert", str(Files.readString(CERT)), "@key", rubyClass("OpenSSL::PKey::DSA").callMethod("new", str(Files.readString(KEY))));
        return CompletableFuture.runAsync(() -> {
            for (int i = 0; i < connections; i++) {
                try {
                    IRubyObject ssl = socket(listener.accept(), ctx);
                    job.accept(ssl.callMethod("accept"));
                } catch (RaiseException e) {
                    continue;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    static IRubyObject socket(SocketChannel channel, IRubyObject ctx) {
        return rubyClass("OpenSSL::SSL::SSLSocket").callMethod("new", new RubyIO(runtime, channel), ctx);
    }

    IRubyObject client(IRubyObject ctx) throws Exception {
        return socket(SocketChannel.open(listener.getLocalAddress()), ctx);
    }

    static final Consumer<IRubyObject> ECHO = ssl -> {
        IRubyObject data = ssl.callMethod("sysread", integer(100));
        ssl.callMethod("syswrite", str(data.toString().toUpperCase()));
    };

    @Test
    public void dataGoesBothWays() throws Exception {
        CompletableFuture<Void> server = serve(1, ECHO);
        IRubyObject client = client(context());
        assertEquals("PINIT", client.callMethod("state").toString());
        client.callMethod("connect");
        assertEquals("SSLOK", client.callMethod("state").toString());
        assertEquals("5", client.callMethod("syswrite", str("hello")).toString());
        assertEquals("HE", client.callMethod("sysread", integer(2)).toString());
        assertEquals("3", client.callMethod("pending").toString());
        assertEquals("LLO", client.callMethod("sysread", integer(100)).toString());
        assertEquals(Files.readString(CERT), client.callMethod("peer_cert").toString());
        assertTrue(client.callMethod("cert").isNil());
        List<?> cipher = (List<?>) java(client.callMethod("cipher"));
        assertTrue(cipher.toString(), cipher.get(0).toString().contains("DSS") && cipher.get(1).equals("TLSv1.2"));
        server.join();
    }

    @Test
    public void verifyResultFollowsTheCaFile() throws Exception {
        CompletableFuture<Void> server = serve(3, ssl -> { });
        IRubyObject trusting = client(context("@ca_file", str(CERT.toString()), "@verify_mode", integer(1)));
        trusting.callMethod("connect");
        assertEquals("0", trusting.callMethod("verify_result").toString());
        IRubyObject untrusting = client(context());
        untrusting.callMethod("connect");
        assertEquals("18", untrusting.callMethod("verify_result").toString());
        IRubyObject verifying = client(context("@verify_mode", integer(1)));
        assertRaises("OpenSSL::SSL::SSLError", () -> verifying.callMethod("connect"));
        server.join();
    }

    @Test
    public void nonBlockingConnectRunsUnderASelector() throws Exception {
        CompletableFuture<Void> server = serve(1, ECHO);
        SocketChannel channel = SocketChannel.open(listener.getLocalAddress());
        channel.configureBlocking(false);
        IRubyObject client = socket(channel, context());
        int waits = 0;
        try (Selector selector = Selector.open()) {
            SelectionKey key = channel.register(selector, 0);
            while (true) {
                try {
                    client.callMethod("connect_nonblock");
                    break;
                } catch (RaiseException e) {
                    key.interestOps(e.getExceptionClass().getName().endsWith("WaitReadable") ? SelectionKey.OP_READ : SelectionKey.OP_WRITE);
                    selector.select();
                    waits++;
                }
            }
        }
        assertTrue(waits > 0);
        client.callMethod("syswrite", str("ping"));
        assertEquals("PING", client.callMethod("sysread", integer(100)).toString());
        server.join();
    }

    @Test
    public void sessionSetResumesTheSession() throws Exception {
        CompletableFuture<Void> server = serve(2, ssl -> { });
        IRubyObject ctx = context();
        IRubyObject first = client(ctx);
        first.callMethod("connect");
        assertFalse(first.callMethod("session_reused_p").isTrue());
        IRubyObject second = client(ctx);
        second.callMethod("session_set", first);
        second.callMethod("connect");
        assertTrue(second.callMethod("session_reused_p").isTrue());
        server.join();
    }

    @Test
    public void peerThatDoesNotSpeakTlsRaisesSSLError() throws Exception {
        CompletableFuture<Void> server = CompletableFuture.runAsync(() -> {
            try (SocketChannel channel = listener.accept()) {
                channel.write(ByteBuffer.wrap("HTTP/1.0 400 Bad Request\r\n\r\n".getBytes()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        IRubyObject client = client(context());
        assertRaises("OpenSSL::SSL::SSLError", () -> client.callMethod("connect"));
        server.join();
    }

    @Test
    public void sysreadAfterThePeersSyscloseRaisesEOFError() throws Exception {
        CompletableFuture<Void> server = serve(1, ssl -> ssl.callMethod("sysclose"));
        IRubyObject client = client(context());
        client.callMethod("connect");
        assertRaises("EOFError", () -> client.callMethod("sysread", integer(10)));
        server.join();
    }
}
