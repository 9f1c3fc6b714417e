package org.jruby.ext.openssl;

import org.jruby.Ruby;
import org.jruby.RubyClass;
import org.jruby.RubyModule;
import org.jruby.RubyObject;
import org.jruby.anno.RubyMethod;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;

/** OpenSSL::X509::CRL: a certificate revocation list. */
public class X509CRL extends RubyObject {
    public X509CRL(Ruby runtime, RubyClass type) {
        super(runtime, type);
    }

    public static void createX509CRL(Ruby runtime, RubyModule module) {
        module.defineClassUnder("CRL", runtime.getObject(), X509CRL::new).defineAnnotatedMethods(X509CRL.class);
    }

    @RubyMethod
    public IRubyObject _initialize(IRubyObject[] args, Block block) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject initialize_copy(IRubyObject original) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject version() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject set_version(IRubyObject value) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject issuer() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject set_issuer(IRubyObject value) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject last_update() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject set_last_update(IRubyObject value) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject next_update() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject set_next_update(IRubyObject value) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject revoked() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject set_revoked(IRubyObject value) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject add_revoked(IRubyObject entry) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject extensions() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject set_extensions(IRubyObject value) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject add_extension(IRubyObject extension) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject sign(IRubyObject key, IRubyObject digest) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject verify(IRubyObject key) {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject signature_algorithm() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject to_der() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject to_pem() {
        throw notImplemented();
    }

    @RubyMethod
    public IRubyObject to_text() {
        throw notImplemented();
    }

    private RaiseException notImplemented() {
        return runtime.newRaiseException("NotImplementedError", "not implemented yet");
    }
}
