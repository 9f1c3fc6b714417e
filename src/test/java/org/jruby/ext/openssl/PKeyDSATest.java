package org.jruby.ext.openssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jruby.RubyClass;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class PKeyDSATest extends OpenSSLTestCase {
    static RubyClass dsaClass;
    static IRubyObject key;

    @BeforeClass
    public static void generateKey() {
        dsaClass = rubyClass("OpenSSL::PKey::DSA");
        key = dsaClass.callMethod("generate", integer(1024));
    }

    static void assertSameComponents(IRubyObject expected, IRubyObject actual) {
        for (String name : new String[] {"p", "q", "g", "pub_key", "priv_key"}) {
            assertEquals(name, java(expected.callMethod(name)), java(actual.callMethod(name)));
        }
    }

    @Test
    public void exportAndDerLoadBackTheSameKey() {
        String pem = key.callMethod("to_pem").toString();
        assertTrue(pem, pem.startsWith("-----BEGIN DSA PRIVATE KEY-----"));
        assertSameComponents(key, dsaClass.callMethod("new", str(pem)));
        assertSameComponents(key, dsaClass.callMethod("new", key.callMethod("to_der")));
        IRubyObject pub = key.callMethod("public_key");
        assertTrue(pub.callMethod("export").toString().startsWith("-----BEGIN PUBLIC KEY-----"));
        assertSameComponents(pub, dsaClass.callMethod("new", pub.callMethod("to_der")));
        assertTrue(key.callMethod("to_text").toString().startsWith("Private-Key: (1024 bit)\npriv:\n    "));
    }

    @Test
    public void signsAndVerifiesThroughThePublicKey() {
        IRubyObject digest = str("0123456789abcdefghij");
        IRubyObject signature = key.callMethod("syssign", digest);
        IRubyObject pub = key.callMethod("public_key");
        assertFalse(pub.callMethod("private?").isTrue());
        assertTrue(pub.callMethod("sysverify", digest, signature).isTrue());
        assertFalse(pub.callMethod("sysverify", str("0123456789abcdefghiX"), signature).isTrue());
        IRubyObject other = dsaClass.callMethod("new", integer(1024));
        assertFalse(other.callMethod("sysverify", digest, signature).isTrue());
        assertRaises("OpenSSL::PKey::DSAError", () -> pub.callMethod("syssign", digest));
        assertRaises("OpenSSL::PKey::DSAError", () -> pub.callMethod("sysverify", digest, str("not DER")));
    }

    @Test
    public void encryptedExportNeedsItsPassphrase() {
        String pem = key.callMethod("export", str("AES-128-CBC"), str("secret")).toString();
        assertTrue(pem, pem.contains("Proc-Type: 4,ENCRYPTED") && pem.contains("DEK-Info: AES-128-CBC"));
        assertSameComponents(key, dsaClass.callMethod("new", str(pem), str("secret")));
        assertRaises("OpenSSL::PKey::DSAError", () -> dsaClass.callMethod("new", str(pem), str("wrong")));
    }

    @Test
    public void componentsSetByHandMakeAVerifyingPublicKey() {
        IRubyObject dsa = dsaClass.callMethod("new");
        assertTrue(dsa.callMethod("p").isNil());
        assertFalse(dsa.callMethod("public?").isTrue());
        for (String name : new String[] {"p", "q", "g", "pub_key"}) {
            dsa.callMethod(name + "=", key.callMethod(name));
        }
        assertTrue(dsa.callMethod("public?").isTrue());
        IRubyObject digest = str("0123456789abcdefghij");
        assertTrue(dsa.callMethod("sysverify", digest, key.callMethod("syssign", digest)).isTrue());
    }

    @Test
    public void dataThatIsNoKeyRaisesDSAError() {
        assertRaises("OpenSSL::PKey::DSAError", () -> dsaClass.callMethod("new", str("no key")));
        assertRaises("OpenSSL::PKey::DSAError", () -> dsaClass.callMethod("new", str("-----BEGIN PUBLIC KEY-----\nAAAA\n-----END PUBLIC KEY-----\n")));
    }

    @Test
    public void wrongArgumentCountRaisesArgumentError() {
        assertRaises("ArgumentError", () -> key.callMethod("sysverify", str("digest")));
        assertRaises("ArgumentError", () -> dsaClass.callMethod("generate"));
        assertRaises("NoMethodError", () -> key.callMethod("nonexistent"));
    }
}
