/*
 * Runs the library end to end in one process. It loads the library into a fresh runtime, makes a
 * DSA key, and builds a CRL that it signs and then verifies. It then echoes a string over a TLS
 * connection on the loopback interface. Every step goes through callMethod with Ruby method names,
 * so the calls take the same dispatch path Ruby code would. The server's certificate and key come
 * from files under src/test/resources, read relative to the working directory.
 */
package org.jruby.ext.openssl;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.FutureTask;
import org.jruby.*;
import org.jruby.runtime.builtin.IRubyObject;

/** The README's example: does the host runtime's part, loads the library and calls it by its Ruby method names. */
public class Example {
    public static void main(String[] args) throws Exception {
        Ruby runtime = Ruby.newInstance();
        // The loader must run first, because the getClassFromPath lookups below find only the
        // classes it defines.
        new OpenSSLLoader().load(runtime, false);
        IRubyObject key = runtime.getClassFromPath("OpenSSL::PKey::DSA").callMethod("generate", new RubyInteger(runtime, 2048));
        System.out.println(key.callMethod("to_pem"));

        IRubyObject crl = runtime.getClassFromPath("OpenSSL::X509::CRL").callMethod("new");
        crl.callMethod("issuer=", new RubyString(runtime, "/O=Example/CN=Example CA"));
        crl.callMethod("last_update=", new RubyTime(runtime, new Date()));
        crl.callMethod("add_revoked", new RubyArray(runtime, new RubyInteger(runtime, 42), new RubyTime(runtime, new Date())));
        // sign must come after the fields are set, since the signature covers them; verify with
        // the same key then reads true.
        crl.callMethod("sign", key, new RubyString(runtime, "SHA256"));
        System.out.println(crl.callMethod("to_text") + "verify: " + crl.callMethod("verify", key).isTrue() + "\n");

        IRubyObject ctx = runtime.getClassFromPath("OpenSSL::SSL::SSLContext").callMethod("new");
        // @cert and @key are set as plain instance variables because that is where SSLSocket reads
        // them; @cert holds PEM text and @key a DSA object.
        ctx.setInstanceVariable("@cert", new RubyString(runtime, Files.readString(Path.of("src/test/resources/dsa-cert.pem"))));
        ctx.setInstanceVariable("@key", runtime.getClassFromPath("OpenSSL::PKey::DSA").callMethod("new",
                new RubyString(runtime, Files.readString(Path.of("src/test/resources/dsa-key.pem")))));
        RubyModule socketClass = runtime.getClassFromPath("OpenSSL::SSL::SSLSocket");
        // Port 0 lets the system pick a free port, which the client reads back through
        // getLocalAddress.
        try (ServerSocketChannel listener = ServerSocketChannel.open().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
            // The server side runs on its own thread because accept blocks in the handshake until
            // the client below connects; it reads up to 100 bytes and writes them back.
            FutureTask<IRubyObject> server = new FutureTask<>(() -> {
                IRubyObject ssl = socketClass.callMethod("new", new RubyIO(runtime, listener.accept()), ctx).callMethod("accept");
                return ssl.callMethod("syswrite", ssl.callMethod("sysread", new RubyInteger(runtime, 100)));
            });
            new Thread(server).start();
            IRubyObject client = socketClass.callMethod("new", new RubyIO(runtime, SocketChannel.open(listener.getLocalAddress())));
            client.callMethod("connect");
            client.callMethod("syswrite", new RubyString(runtime, "hello over TLS"));
            System.out.println("echoed: " + client.callMethod("sysread", new RubyInteger(runtime, 100)));
            System.out.println("cipher: " + ((RubyArray) client.callMethod("cipher")).getList());
            // get waits for the server to finish its echo and rethrows any failure from that
            // thread before the client closes.
            server.get();
            client.callMethod("sysclose");
        }
    }
}
