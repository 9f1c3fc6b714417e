package org.jruby.ext.openssl;

import org.jruby.Ruby;
import org.jruby.RubyClass;
import org.jruby.RubyModule;
import org.jruby.RubyObject;
import org.jruby.anno.RubyMethod;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** OpenSSL::SSL::SSLSocket: TLS over the socket channel of an IO. */
public class SSLSocket extends RubyObject {
    public SSLSocket(Ruby runtime, RubyClass type) {
        super(runtime, type);
    }

    public static void createSSLSocket(Ruby runtime, RubyModule module) {
        module.defineClassUnder("SSLSocket", runtime.getObject(), SSLSocket::new).defineAnnotatedMethods(SSLSocket.class);
    }

    @RubyMethod
    public IRubyObject _initialize(IRubyObject[] args, Block block) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject connect(ThreadContext context) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject connect_nonblock(ThreadContext context) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject accept(ThreadContext context) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject accept_nonblock(ThreadContext context) {
        throw notImplemented();
    }

    @RubyMethod(optional = 1)
    public IRubyObject sysread(ThreadContext context, IRubyObject[] args) {
        throw notImplemented();
    }

    @RubyMethod(optional = 1)
    public IRubyObject sysread_nonblock(ThreadContext context, IRubyObject[] args) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject syswrite(ThreadContext context, IRubyObject data) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject syswrite_nonblock(ThreadContext context, IRubyObject data) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject sysclose() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject cert() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject peer_cert() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject peer_cert_chain() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject cipher() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject state() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject pending() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject verify_result() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject session_set(IRubyObject session) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject session_reused_p() {
        throw notImplemented();
    }

    private RaiseException notImplemented() {
        return runtime.newRaiseException("NotImplementedError", "not implemented yet");
    }
}
