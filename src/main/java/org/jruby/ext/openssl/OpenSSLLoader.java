package org.jruby.ext.openssl;

import org.jruby.Ruby;
import org.jruby.RubyClass;
import org.jruby.RubyModule;

/** What the runtime calls to load this library: defines OpenSSL and the classes under it. */
public class OpenSSLLoader {
    public void load(Ruby runtime, boolean wrap) {
        RubyModule openssl = runtime.defineModule("OpenSSL");
        RubyClass error = openssl.defineClassUnder("OpenSSLError", runtime.getClass("StandardError"), null);
        RubyModule pkey = openssl.defineModuleUnder("PKey");
        pkey.defineClassUnder("DSAError", pkey.defineClassUnder("PKeyError", error, null), null);
        RubyModule x509 = openssl.defineModuleUnder("X509");
        x509.defineClassUnder("CRLError", error, null);
        RubyModule ssl = openssl.defineModuleUnder("SSL");
        ssl.defineClassUnder("SSLError", error, null);
        PKeyDSA.createPKeyDSA(runtime, pkey);
        X509CRL.createX509CRL(runtime, x509);
        SSLSocket.createSSLSocket(runtime, ssl);
    }
}
