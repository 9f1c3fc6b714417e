package org.jruby.ext.openssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import org.jruby.RubyArray;
import org.jruby.RubyClass;
import org.jruby.RubyString;
import org.jruby.RubyTime;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class X509CRLTest extends OpenSSLTestCase {
    static final Date NOW = new Date(System.currentTimeMillis() / 1000 * 1000);
    static RubyClass crlClass;
    static IRubyObject key;

    @BeforeClass
    public static void generateKey() {
        crlClass = rubyClass("OpenSSL::X509::CRL");
        key = rubyClass("OpenSSL::PKey::DSA").callMethod("generate", integer(1024));
    }

    static RubyArray entry(long serial) {
        return new RubyArray(runtime, integer(serial), new RubyTime(runtime, NOW));
    }

    static IRubyObject signedCrl() {
        IRubyObject crl = crlClass.callMethod("new");
        crl.callMethod("version=", integer(1));
        crl.callMethod("issuer=", str("/C=DE/O=Example/CN=Test CA"));
        crl.callMethod("last_update=", new RubyTime(runtime, NOW));
        crl.callMethod("next_update=", new RubyTime(runtime, new Date(NOW.getTime() + 86400000)));
        crl.callMethod("add_revoked", entry(10));
        crl.callMethod("add_extension", new RubyArray(runtime, str("2.5.29.20"), new RubyString(runtime, new byte[] {2, 1, 5}), runtime.getFalse()));
        return crl.callMethod("sign", key, str("SHA256"));
    }

    @Test
    public void signedPemReadsBackWithTheSameValues() {
        IRubyObject crl = signedCrl();
        IRubyObject back = crlClass.callMethod("new", crl.callMethod("to_pem"));
        for (String name : new String[] {"version", "issuer", "last_update", "next_update", "revoked", "extensions", "signature_algorithm"}) {
            assertEquals(name, java(crl.callMethod(name)), java(back.callMethod(name)));
        }
        assertEquals("/C=DE/O=Example/CN=Test CA", back.callMethod("issuer").toString());
        assertEquals(java(crl.callMethod("to_der")), java(crlClass.callMethod("new", crl.callMethod("to_der")).callMethod("to_der")));
        assertTrue(back.callMethod("to_text").toString().contains("Serial Number: 0A"));
    }

    @Test
    public void verifiesWithTheSignersKeyOnly() {
        IRubyObject crl = signedCrl();
        assertTrue(crl.callMethod("verify", key.callMethod("public_key")).isTrue());
        IRubyObject other = rubyClass("OpenSSL::PKey::DSA").callMethod("generate", integer(1024));
        assertFalse(crl.callMethod("verify", other).isTrue());
        crl.callMethod("add_revoked", entry(11));
        assertFalse(crl.callMethod("verify", key).isTrue());
    }

    @Test
    public void revokedAndExtensionsAreReplacedOrAdded() {
        IRubyObject crl = signedCrl();
        crl.callMethod("revoked=", new RubyArray(runtime, entry(1), entry(2)));
        crl.callMethod("add_revoked", entry(3));
        assertEquals(Arrays.asList(java(entry(1)), java(entry(2)), java(entry(3))), java(crl.callMethod("revoked")));
        crl.callMethod("extensions=", new RubyArray(runtime));
        assertEquals(Arrays.asList(), java(crl.callMethod("extensions")));
    }

    @Test
    public void dupIsIndependent() {
        IRubyObject crl = signedCrl();
        IRubyObject copy = crl.callMethod("dup");
        copy.callMethod("add_revoked", entry(12));
        copy.callMethod("issuer=", str("/CN=Other"));
        assertEquals(1, ((RubyArray) crl.callMethod("revoked")).getList().size());
        assertEquals(2, ((RubyArray) copy.callMethod("revoked")).getList().size());
        assertEquals("/C=DE/O=Example/CN=Test CA", crl.callMethod("issuer").toString());
    }

    @Test
    public void badDataAndPublicOnlyKeysRaiseCRLError() {
        assertRaises("OpenSSL::X509::CRLError", () -> crlClass.callMethod("new", str("no CRL")));
        assertRaises("OpenSSL::X509::CRLError", () -> signedCrl().callMethod("sign", key.callMethod("public_key"), str("SHA256")));
    }
}
