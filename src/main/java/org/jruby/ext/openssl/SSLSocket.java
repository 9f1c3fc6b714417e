/*
 * Runs TLS over the socket channel of a Ruby IO with a Java SSLEngine, using three buffers. netOut
 * holds records waiting to be written, netIn raw bytes read but not yet unwrapped, and appIn
 * plaintext waiting for sysread. connect and accept create the engine on their first call and
 * drive the handshake. sysread and syswrite first finish any handshake left, so a nonblocking
 * caller can retry after SSLErrorWaitReadable or SSLErrorWaitWritable. The certificate, key and
 * peer checks come from the Ruby SSLContext's instance variables when the Java context is built,
 * and shared Java contexts are what let sessions resume.
 */
package org.jruby.ext.openssl;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.*;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.*;
import java.security.cert.Certificate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.*;
import org.bouncycastle.util.io.pem.PemObject;
import org.jruby.*;
import org.jruby.anno.RubyMethod;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** OpenSSL::SSL::SSLSocket: TLS through Java's SSLEngine over the socket channel of an IO. */
public class SSLSocket extends RubyObject {
    /** One Java context per server SSLContext, so that its sessions can be resumed. */
    private static final Map<IRubyObject, SSLContext> SERVER_CONTEXTS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Wrapped during the handshake and on close, when the engine has only its own records to send.
     */
    private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);
    private SocketChannel channel;
    private IRubyObject ctx;
    /**
     * Built once per client socket; session_set copies another socket's so both use the same Java
     * session cache.
     */
    private SSLContext clientContext;
    private SSLEngine engine;
    private ByteBuffer netIn, netOut, appIn;
    /**
     * Once set it stays true, and later handshake calls skip the loop.
     */
    private boolean handshakeDone;
    /**
     * Compared with the session's creation time in session_reused_p.
     */
    private long handshakeStart;

    public SSLSocket(Ruby runtime, RubyClass type) {
        super(runtime, type);
    }

    public static void createSSLSocket(Ruby runtime, RubyModule ssl) {
        ssl.defineClassUnder("SSLSocket", runtime.getObject(), SSLSocket::new).defineAnnotatedMethods(SSLSocket.class);
    }

    @RubyMethod
    public IRubyObject _initialize(IRubyObject[] args, Block block) {
        // The first argument must be an IO backed by a channel; the optional second is the Ruby
        // SSLContext, nil when absent.
        channel = ((RubyIO) args[0]).getChannel();
        ctx = args.length > 1 ? args[1] : runtime.getNil();
        return this;
    }

    /** A Java context with the certificate and key of the Ruby context, checking peers as its @verify_mode says. */
    private static SSLContext newContext(IRubyObject ctx) {
        try {
            KeyManager[] keyManagers = null;
            IRubyObject cert = ctx.getInstanceVariable("@cert"), key = ctx.getInstanceVariable("@key");
            // A local certificate is offered only when both @cert and @key are set; otherwise the
            // context has no key managers.
            if (!cert.isNil() && !key.isNil()) {
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(null, null);
                // The store lives only in memory, with an empty password used both here and for
                // the factory below.
                store.setKeyEntry("key", ((PKeyDSA) key).privateKey(), new char[0], new Certificate[] {certificate(cert)});
                KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
                factory.init(store, new char[0]);
                keyManagers = factory.getKeyManagers();
            }
            String caFile = caFile(ctx);
            boolean verifyPeer = verifyPeer(ctx);
            // One trust manager serves both sides: each check computes a verify code, but a chain
            // is rejected only when @verify_mode asks for peer checks.
            X509TrustManager trustManager = new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    checkServerTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    int code = verifyCode(caFile, chain);
                    if (verifyPeer && code != 0) {
                        throw new CertificateException("certificate verify failed (" + code + ")");
                    }
                }

                // The empty list means a server names no accepted issuers when it asks for a
                // client certificate.
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext context = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the platform choose its default.
            context.init(keyManagers, new TrustManager[] {trustManager}, null);
            return context;
        } catch (GeneralSecurityException | IOException e) {
            throw ctx.getRuntime().newRaiseException("OpenSSL::SSL::SSLError", e.getMessage());
        }
    }

    private static Certificate certificate(IRubyObject pemOrDer) throws CertificateException {
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(((RubyString) pemOrDer).getBytes()));
    }

    private static String caFile(IRubyObject ctx) {
        IRubyObject file = ctx.getInstanceVariable("@ca_file");
        return file.isNil() ? null : file.toString();
    }

    private static boolean verifyPeer(IRubyObject ctx) {
        IRubyObject mode = ctx.getInstanceVariable("@verify_mode");
        // Only bit 0 is tested, so VERIFY_PEER or any odd mode turns checking on.
        return !mode.isNil() && ((RubyInteger) mode).getValue().testBit(0);
    }

    /** OpenSSL's verify result for a peer chain checked against the certificates in caFile. */
    private static int verifyCode(String caFile, Certificate[] chain) {
        // Without a CA file the FileInputStream constructor throws, so every chain falls to the
        // catch and gets a nonzero code.
        try (InputStream in = new FileInputStream(caFile)) {
            Set<TrustAnchor> anchors = new HashSet<>();
            for (Certificate ca : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                anchors.add(new TrustAnchor((X509Certificate) ca, null));
            }
            PKIXParameters parameters = new PKIXParameters(anchors);
            // Revocation is not checked, so signatures, validity and a path to an anchor alone
            // decide.
            parameters.setRevocationEnabled(false);
            CertPathValidator.getInstance("PKIX").validate(CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain)), parameters);
            return 0;
        } catch (Exception e) {
            // Any failure is classified from the chain's last certificate: one that is not
            // self-signed gives 20, a lone self-signed certificate gives 18, and a longer chain
            // ending in a self-signed one gives 19.
            X509Certificate last = (X509Certificate) chain[chain.length - 1];
            boolean selfSigned = last.getSubjectX500Principal().equals(last.getIssuerX500Principal());
            return !selfSigned ? 20 : chain.length == 1 ? 18 : 19;
        }
    }

    @RubyMethod
    public IRubyObject connect(ThreadContext context) {
        return start(true, true);
    }

    @RubyMethod
    public IRubyObject connect_nonblock(ThreadContext context) {
        return start(true, false);
    }

    @RubyMethod
    public IRubyObject accept(ThreadContext context) {
        return start(false, true);
    }

    @RubyMethod
    public IRubyObject accept_nonblock(ThreadContext context) {
        return start(false, false);
    }

    private IRubyObject start(boolean client, boolean blocking) {
        try {
            if (engine == null) {
                // Servers share one Java context per Ruby context through the weak map, whose
                // entry goes once the Ruby context is collected. A client builds its own once,
                // unless session_set supplied one.
                SSLContext context = !client ? SERVER_CONTEXTS.computeIfAbsent(ctx, SSLSocket::newContext)
                        : clientContext != null ? clientContext : (clientContext = newContext(ctx));
                InetSocketAddress peer = (InetSocketAddress) channel.getRemoteAddress();
                // Passing the peer's host and port lets a client engine look up a cached session
                // for that peer, which resumption needs.
                engine = context.createSSLEngine(peer.getHostString(), peer.getPort());
                engine.setUseClientMode(client);
                if (!client) {
                    // The server is pinned to TLS 1.2, so a client must offer that version to
                    // connect.
                    engine.setEnabledProtocols(new String[] {"TLSv1.2"});
                    // wantClientAuth asks for a client certificate but does not require one; a
                    // client that sends none still connects.
                    engine.setWantClientAuth(verifyPeer(ctx));
                }
                // The buffers are sized from the session's limits so that a whole record fits in
                // netIn and netOut and its plaintext in appIn.
                netIn = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
                netOut = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
                appIn = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
                // Taken before beginHandshake so that a session created during this handshake has
                // a later creation time.
                handshakeStart = System.currentTimeMillis();
                engine.beginHandshake();
            }
            // A second call on the same socket skips setup and only continues the handshake, which
            // is how a nonblocking connect is retried.
            handshake(blocking);
            return this;
        } catch (IOException e) {
            throw error(e);
        }
    }

    private void handshake(boolean blocking) throws IOException {
        try {
            // Pending output is flushed before each step, so records reach the peer in order and
            // netOut has room for the next wrap.
            while (!handshakeDone) {
                if (!flush(blocking)) {
                    throw waitError("Writable");
                }
                switch (engine.getHandshakeStatus()) {
                    case NEED_WRAP:
                        engine.wrap(EMPTY, netOut);
                        break;
                    case NEED_UNWRAP:
                    case NEED_UNWRAP_AGAIN:
                        // The engine first unwraps bytes already buffered; more are read only when
                        // no whole record is there, and end of stream aborts the handshake.
                        if (!unwrap() && !fill(blocking)) {
                            throw new SSLException("connection closed during the handshake");
                        }
                        break;
                    case NEED_TASK:
                        // Delegated tasks run on the calling thread, which blocks until each
                        // finishes.
                        engine.getDelegatedTask().run();
                        break;
                    default:
                        // Any status other than those above means the handshake is over.
                        handshakeDone = true;
                }
            }
        } catch (SSLHandshakeException e) {
            engine.wrap(EMPTY, netOut); // the alert that tells the peer why
            flush(blocking);
            throw e;
        }
    }

    /** Writes out what netOut holds; true when nothing is left. */
    private boolean flush(boolean blocking) throws IOException {
        // flip exposes the bytes written so far, and compact afterwards moves any unwritten tail
        // to the front so later wraps append after it.
        netOut.flip();
        // A zero-byte write waits for writability only when blocking; a nonblocking call stops and
        // leaves the rest for the next flush.
        while (netOut.hasRemaining() && (channel.write(netOut) > 0 || blocking && await(SelectionKey.OP_WRITE))) {
            continue;
        }
        boolean flushed = !netOut.hasRemaining();
        netOut.compact();
        return flushed;
    }

    /** Reads from the channel into netIn; false at the end of the stream. */
    private boolean fill(boolean blocking) throws IOException {
        int count;
        // read returns 0 when no data is ready and -1 at end of stream; -1 ends the loop and makes
        // the result false.
        while ((count = channel.read(netIn)) == 0) {
            if (!blocking) {
                throw waitError("Readable");
            }
            await(SelectionKey.OP_READ);
        }
        return count > 0;
    }

    private boolean await(int operation) throws IOException {
        // Each wait opens its own selector and closes it afterwards, which also cancels the
        // registration.
        try (Selector selector = Selector.open()) {
            channel.register(selector, operation);
            selector.select();
        }
        return true;
    }

    /** Unwraps what netIn holds into appIn; false when no whole record has arrived yet. */
    private boolean unwrap() throws SSLException {
        netIn.flip();
        SSLEngineResult result = engine.unwrap(netIn, appIn);
        netIn.compact();
        // Any status other than BUFFER_UNDERFLOW counts as progress, even when no plaintext was
        // produced.
        return result.getStatus() != SSLEngineResult.Status.BUFFER_UNDERFLOW;
    }

    @RubyMethod(optional = 1)
    public IRubyObject sysread(ThreadContext context, IRubyObject[] args) {
        return read(args, true);
    }

    @RubyMethod(optional = 1)
    public IRubyObject sysread_nonblock(ThreadContext context, IRubyObject[] args) {
        return read(args, false);
    }

    private IRubyObject read(IRubyObject[] args, boolean blocking) {
        try {
            handshake(blocking);
            // Records are read until some plaintext arrives; a closed inbound side or end of
            // stream raises EOFError.
            while (appIn.position() == 0) {
                if (engine.isInboundDone() || !unwrap() && !fill(blocking)) {
                    throw runtime.newRaiseException("EOFError", "end of file reached");
                }
            }
            appIn.flip();
            // The count is capped at what is buffered: asking for 100 with 14 bytes waiting
            // returns those 14, and anything beyond stays in appIn for the next call.
            byte[] bytes = new byte[Math.min(((RubyInteger) args[0]).getValue().intValueExact(), appIn.remaining())];
            appIn.get(bytes).compact();
            // A second argument is a buffer String whose bytes are replaced and which is returned
            // in place of a new String.
            if (args.length > 1) {
                ((RubyString) args[1]).setBytes(bytes);
                return args[1];
            }
            return new RubyString(runtime, bytes);
        } catch (IOException e) {
            throw error(e);
        }
    }

    @RubyMethod
    public IRubyObject syswrite(ThreadContext context, IRubyObject data) {
        return write(data, true);
    }

    @RubyMethod
    public IRubyObject syswrite_nonblock(ThreadContext context, IRubyObject data) {
        return write(data, false);
    }

    private IRubyObject write(IRubyObject data, boolean blocking) {
        try {
            handshake(blocking);
            // Records left over from an earlier nonblocking write go out first; if they still
            // cannot, the call raises so no new data queues behind them.
            if (!flush(blocking)) {
                throw waitError("Writable");
            }
            ByteBuffer source = ByteBuffer.wrap(((RubyString) data).getBytes());
            // A blocking write loops until every byte is wrapped, while a nonblocking one wraps
            // once. The returned count is how much of the data was taken, for example 14 for a
            // whole 14-byte string.
            do {
                engine.wrap(source, netOut);
                flush(blocking);
            } while (blocking && source.hasRemaining());
            return new RubyInteger(runtime, source.position());
        } catch (IOException e) {
            throw error(e);
        }
    }

    @RubyMethod
    public IRubyObject sysclose() {
        // try-with-resources closes the channel even when the close alert fails to go out.
        try (SocketChannel closing = channel) {
            if (engine != null) {
                // closeOutbound followed by wrap produces the closing alert, which is flushed in
                // blocking mode before the channel closes.
                engine.closeOutbound();
                engine.wrap(EMPTY, netOut);
                flush(true);
            }
        } catch (IOException e) {
            throw error(e);
        }
        return runtime.getNil();
    }

    @RubyMethod
    public IRubyObject cert() {
        try {
            IRubyObject cert = ctx.getInstanceVariable("@cert");
            // The Ruby context's certificate is returned re-encoded as PEM, whether @cert held PEM
            // or DER.
            return cert.isNil() ? cert : pem(certificate(cert));
        } catch (CertificateException e) {
            throw error(e);
        }
    }

    @RubyMethod
    public IRubyObject peer_cert() {
        IRubyObject chain = peer_cert_chain();
        // The first element is the peer's own certificate, as the engine orders the chain.
        return chain.isNil() ? chain : ((RubyArray) chain).getList().get(0);
    }

    @RubyMethod
    public IRubyObject peer_cert_chain() {
        Certificate[] chain = peerCertificates();
        if (chain == null) {
            return runtime.getNil();
        }
        List<IRubyObject> pems = new ArrayList<>();
        try {
            for (Certificate certificate : chain) {
                pems.add(pem(certificate));
            }
        } catch (CertificateException e) {
            throw error(e);
        }
        return new RubyArray(runtime, pems);
    }

    private Certificate[] peerCertificates() {
        try {
            // A peer that sent no certificate, or a session not yet established, throws
            // SSLPeerUnverifiedException, which is reported as nil.
            return engine == null ? null : engine.getSession().getPeerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            return null;
        }
    }

    private IRubyObject pem(Certificate certificate) throws CertificateEncodingException {
        return PKeyDSA.toPem(runtime, new PemObject("CERTIFICATE", certificate.getEncoded()));
    }

    /** [suite name, protocol version, secret bits, algorithm bits]. */
    @RubyMethod
    public IRubyObject cipher() {
        if (!handshakeDone) {
            return runtime.getNil();
        }
        String suite = engine.getSession().getCipherSuite();
        // The first number between underscores is taken as the key size, for example
        // TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256 gives 128; a suite name with none gives 0.
        Matcher bits = Pattern.compile("_(\\d+)_").matcher(suite);
        RubyInteger size = new RubyInteger(runtime, bits.find() ? Integer.parseInt(bits.group(1)) : 0);
        // The same number fills both bit fields.
        return new RubyArray(runtime, new RubyString(runtime, suite), new RubyString(runtime, engine.getSession().getProtocol()), size, size);
    }

    @RubyMethod
    public IRubyObject state() {
        // Before connect or accept the state is PINIT, after the handshake SSLOK, and in between
        // the name of the engine's handshake status.
        return new RubyString(runtime, engine == null ? "PINIT" : handshakeDone ? "SSLOK" : engine.getHandshakeStatus().name());
    }

    @RubyMethod
    public IRubyObject pending() {
        // Counts plaintext already unwrapped but not yet read.
        return new RubyInteger(runtime, appIn == null ? 0 : appIn.position());
    }

    @RubyMethod
    public IRubyObject verify_result() {
        Certificate[] chain = peerCertificates();
        // The code is recomputed from the peer chain on each call, so it reflects @ca_file as it
        // is now; no peer chain gives 0.
        return new RubyInteger(runtime, chain == null ? 0 : verifyCode(caFile(ctx), chain));
    }

    /** The SSLSocket given stands for the session it negotiated: the next connect resumes it. */
    @RubyMethod
    public IRubyObject session_set(IRubyObject session) {
        // The other socket's client context is taken over so its session cache is used. This must
        // run before connect, since start builds the engine only once.
        clientContext = ((SSLSocket) session).clientContext;
        return session;
    }

    @RubyMethod
    public IRubyObject session_reused_p() {
        // A resumed session was created by an earlier handshake, so its creation time is before
        // handshakeStart, while a fresh one is created after it.
        return runtime.newBoolean(handshakeDone && engine.getSession().getCreationTime() < handshakeStart);
    }

    private RaiseException waitError(String way) {
        // The class name is built from way, so way must be Readable or Writable to match the
        // classes the loader defines.
        return runtime.newRaiseException("OpenSSL::SSL::SSLErrorWait" + way, "would block until " + way.toLowerCase());
    }

    private RaiseException error(Exception e) {
        return runtime.newRaiseException("OpenSSL::SSL::SSLError", e.getMessage());
    }
}
