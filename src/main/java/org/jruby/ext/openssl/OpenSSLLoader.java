/*
 * Builds the OpenSSL module tree in the runtime: an error hierarchy rooted at OpenSSLError under
 * StandardError, the PKey, X509 and SSL modules, and the verify-mode constants. It then hands each
 * module to the create method of the class that lives in it.
 */
package org.jruby.ext.openssl;

import org.jruby.Ruby;
import org.jruby.RubyClass;
import org.jruby.RubyInteger;
import org.jruby.RubyModule;

/** What the runtime calls to load this library: defines OpenSSL and the classes under it. */
public class OpenSSLLoader {
    public void load(Ruby runtime, boolean wrap) {
        RubyModule openssl = runtime.defineModule("OpenSSL");
        RubyClass error = openssl.defineClassUnder("OpenSSLError", runtime.getClass("StandardError"), null);
        RubyModule pkey = openssl.defineModuleUnder("PKey");
        // DSAError is nested under PKeyError, so rescuing PKeyError catches it too.
        pkey.defineClassUnder("DSAError", pkey.defineClassUnder("PKeyError", error, null), null);
        RubyModule x509 = openssl.defineModuleUnder("X509");
        x509.defineClassUnder("CRLError", error, null);
        RubyModule ssl = openssl.defineModuleUnder("SSL");
        RubyClass sslError = ssl.defineClassUnder("SSLError", error, null);
        ssl.defineClassUnder("SSLErrorWaitReadable", sslError, null);
        ssl.defineClassUnder("SSLErrorWaitWritable", sslError, null);
        ssl.defineClassUnder("SSLContext", runtime.getObject(), null);
        // SSLSocket tests only bit 0 of @verify_mode, so VERIFY_PEER turns peer checks on and
        // VERIFY_NONE leaves them off.
        ssl.setConstant("VERIFY_NONE", new RubyInteger(runtime, 0));
        ssl.setConstant("VERIFY_PEER", new RubyInteger(runtime, 1));
        PKeyDSA.createPKeyDSA(runtime, pkey);
        X509CRL.createX509CRL(runtime, x509);
        SSLSocket.createSSLSocket(runtime, ssl);
    }
}
