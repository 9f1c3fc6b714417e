/*
 * Keeps a DSA key as its numbers p, q, g, the public value and an optional private value, and
 * converts them to Java keys, PEM and DER when asked. A key arrives by generation, by parsing PEM
 * or DER in initialize, through public_key, or through the component setters. Signing and
 * verification run Bouncy Castle's DSASigner directly on a digest the caller supplies. X509CRL and
 * SSLSocket take Java keys from privateKey and publicKey. Failures are raised as
 * OpenSSL::PKey::DSAError.
 */
package org.jruby.ext.openssl;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.interfaces.*;
import java.security.spec.*;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.crypto.signers.DSASigner;
import org.bouncycastle.crypto.signers.StandardDSAEncoding;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.*;
import org.bouncycastle.openssl.jcajce.*;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;
import org.jruby.*;
import org.jruby.anno.RubyMethod;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.builtin.IRubyObject;

/** OpenSSL::PKey::DSA: a DSA key pair, or its public part, held as its components. */
public class PKeyDSA extends RubyObject {
    /**
     * Shared with X509CRL for building signers and verifiers, and used here for PEM encryption and
     * decryption.
     */
    static final Provider PROVIDER = new BouncyCastleProvider();
    /**
     * privKey is null for a public-only key; that null is what private_p, syssign and the choice
     * of key in pem test.
     */
    private BigInteger p, q, g, pubKey, privKey;

    public PKeyDSA(Ruby runtime, RubyClass type) {
        super(runtime, type);
    }

    public static void createPKeyDSA(Ruby runtime, RubyModule pkey) {
        pkey.defineClassUnder("DSA", runtime.getObject(), PKeyDSA::new).defineAnnotatedMethods(PKeyDSA.class);
    }

    @RubyMethod
    public static IRubyObject generate(IRubyObject recv, IRubyObject bits) {
        // allocate makes the instance without running initialize, so the key is filled in
        // directly.
        PKeyDSA dsa = (PKeyDSA) ((RubyClass) recv).allocate();
        dsa.generateKey(bits);
        return dsa;
    }

    @RubyMethod
    public IRubyObject initialize(IRubyObject[] args) {
        // With no argument every component stays null until the setters fill it.
        if (args.length == 0) {
            return this;
        }
        // An Integer is a bit size, as in DSA.new(2048).
        if (args[0] instanceof RubyInteger) {
            generateKey(args[0]);
            return this;
        }
        try {
            // A second, non-nil argument is the passphrase for an encrypted key; any failure, a
            // non-String first argument included, becomes a DSAError.
            load(((RubyString) args[0]).getBytes(), args.length > 1 && !args[1].isNil() ? args[1].toString().toCharArray() : null);
        } catch (Exception e) {
            throw error("Neither PUB key nor PRIV key: " + e.getMessage());
        }
        return this;
    }

    private void generateKey(IRubyObject bits) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
            // intValueExact throws for sizes beyond an int, and the generator rejects unsupported
            // sizes; both land in the catch below.
            generator.initialize(((RubyInteger) bits).getValue().intValueExact());
            KeyPair pair = generator.generateKeyPair();
            DSAPublicKey publicKey = (DSAPublicKey) pair.getPublic();
            setKey(publicKey.getParams(), publicKey.getY(), ((DSAPrivateKey) pair.getPrivate()).getX());
        } catch (GeneralSecurityException | RuntimeException e) {
            throw error(e.getMessage());
        }
    }

    private void load(byte[] data, char[] passphrase) throws Exception {
        Object key;
        // ISO-8859-1 maps each byte to one char, so the marker test works on binary DER as well as
        // on PEM text.
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (text.contains("-----BEGIN")) {
            key = new PEMParser(new StringReader(text)).readObject();
        } else {
            ASN1Sequence sequence = ASN1Sequence.getInstance(data);
            // Index 0 of the six-element layout is skipped; v[1] to v[5] go straight into setKey.
            if (sequence.size() == 6) { // version, p, q, g, pub_key, priv_key
                BigInteger[] v = new BigInteger[6];
                for (int i = 0; i < 6; i++) {
                    v[i] = ASN1Integer.getInstance(sequence.getObjectAt(i)).getValue();
                }
                setKey(new DSAParameterSpec(v[1], v[2], v[3]), v[4], v[5]);
                return;
            }
            // PKCS#8 starts with a version integer while a public key info starts with an
            // algorithm sequence, which is how the first element tells them apart.
            key = sequence.getObjectAt(0) instanceof ASN1Integer ? PrivateKeyInfo.getInstance(sequence) : SubjectPublicKeyInfo.getInstance(sequence);
        }
        // The checks run in this order so a decrypted result falls through to the later ones: an
        // encrypted PEM pair becomes a PEMKeyPair, which then yields its PrivateKeyInfo.
        if (key instanceof PEMEncryptedKeyPair) {
            key = ((PEMEncryptedKeyPair) key).decryptKeyPair(new JcePEMDecryptorProviderBuilder().setProvider(PROVIDER).build(passphrase));
        }
        if (key instanceof PKCS8EncryptedPrivateKeyInfo) {
            key = ((PKCS8EncryptedPrivateKeyInfo) key).decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder().setProvider(PROVIDER).build(passphrase));
        }
        if (key instanceof PEMKeyPair) {
            key = ((PEMKeyPair) key).getPrivateKeyInfo();
        }
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
        if (key instanceof PrivateKeyInfo) {
            DSAPrivateKey privateKey = (DSAPrivateKey) converter.getPrivateKey((PrivateKeyInfo) key);
            DSAParams params = privateKey.getParams();
            // The public value is recomputed as g^x mod p, since the private key carries only x;
            // for example p=23, g=4, x=3 gives 64 mod 23 = 18.
            setKey(params, params.getG().modPow(privateKey.getX(), params.getP()), privateKey.getX());
        } else {
            // Anything that is not a PrivateKeyInfo is cast as a public key info, so another PEM
            // type fails the cast and initialize reports it as neither key.
            DSAPublicKey publicKey = (DSAPublicKey) converter.getPublicKey((SubjectPublicKeyInfo) key);
            setKey(publicKey.getParams(), publicKey.getY(), null);
        }
    }

    private void setKey(DSAParams params, BigInteger pubKey, BigInteger privKey) {
        this.p = params.getP();
        this.q = params.getQ();
        this.g = params.getG();
        this.pubKey = pubKey;
        this.privKey = privKey;
    }

    /** The Java private key, or null without one. */
    PrivateKey privateKey() throws GeneralSecurityException {
        // The key is rebuilt from the stored numbers on each call, so setter changes show up in
        // the next key.
        return privKey == null ? null : KeyFactory.getInstance("DSA").generatePrivate(new DSAPrivateKeySpec(privKey, p, q, g));
    }

    PublicKey publicKey() throws GeneralSecurityException {
        return KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(pubKey, p, q, g));
    }

    private PemObject pem(IRubyObject... args) {
        try {
            // Encryption applies only when a cipher name is given and a private value exists, with
            // args[1] as the passphrase; a public-only key is always written in the clear.
            PEMEncryptor encryptor = args.length > 0 && !args[0].isNil() && privKey != null
                    ? new JcePEMEncryptorBuilder(args[0].toString()).setProvider(PROVIDER).build(args[1].toString().toCharArray()) : null;
            // A key with a private value is written as the private key, so getting only the public
            // part needs public_key first.
            return new JcaMiscPEMGenerator(privKey != null ? privateKey() : publicKey(), encryptor).generate();
        } catch (Exception e) {
            throw error(e.getMessage());
        }
    }

    @RubyMethod
    public IRubyObject export(IRubyObject[] args) {
        return toPem(runtime, pem(args));
    }

    /** The PEM text of an object, as the openssl command line writes it. */
    static RubyString toPem(Ruby runtime, PemObject object) {
        StringWriter out = new StringWriter();
        try (PemWriter writer = new PemWriter(out)) {
            writer.writeObject(object);
        } catch (IOException e) {
            throw new UncheckedIOException(e); // a StringWriter does not fail
        }
        return new RubyString(runtime, out.toString());
    }

    @RubyMethod
    public IRubyObject to_der() {
        // The DER is the body of the PEM object built with no arguments, so it is never encrypted
        // and follows the same private-or-public choice.
        return new RubyString(runtime, pem().getContent());
    }

    @RubyMethod
    public IRubyObject to_text() {
        StringBuilder text = new StringBuilder(privKey != null ? "Private-Key" : "Public-Key");
        // A key with no p yet reports 0 bits instead of failing.
        text.append(": (").append(p == null ? 0 : p.bitLength()).append(" bit)\n");
        appendHex(text, "priv", privKey);
        appendHex(text, "pub", pubKey);
        appendHex(text, "P", p);
        appendHex(text, "Q", q);
        appendHex(text, "G", g);
        return new RubyString(runtime, text.toString());
    }

    private static void appendHex(StringBuilder text, String label, BigInteger value) {
        if (value == null) {
            return;
        }
        text.append(label).append(':');
        byte[] bytes = value.toByteArray();
        for (int i = 0; i < bytes.length; i++) {
            // Fifteen bytes go on each line, each line opening with a newline and four spaces,
            // with colons between bytes and a newline after the last byte. For example, 16 bytes
            // give one line of 15 and a line of 1. toByteArray adds a leading 00 byte when the top
            // bit is set, so such values print one extra byte.
            text.append(i % 15 == 0 ? "\n    " : "").append(String.format("%02x", bytes[i])).append(i + 1 < bytes.length ? ":" : "\n");
        }
    }

    @RubyMethod
    public IRubyObject public_key() {
        // The new object shares p, q, g and the public value but gets no private value.
        PKeyDSA dsa = (PKeyDSA) getMetaClass().allocate();
        dsa.setKey(new DSAParameterSpec(p, q, g), pubKey, null);
        return dsa;
    }

    @RubyMethod
    public IRubyObject public_p() {
        // Only the public value is tested, so a key made with no arguments answers false until
        // set_pub_key runs.
        return runtime.newBoolean(pubKey != null);
    }

    @RubyMethod
    public IRubyObject private_p() {
        return runtime.newBoolean(privKey != null);
    }

    @RubyMethod
    public IRubyObject syssign(IRubyObject digest) {
        // Checked first so a public-only key fails with a clear message instead of inside the
        // signer.
        if (privKey == null) {
            throw error("Private DSA key needed!");
        }
        try {
            DSASigner signer = new DSASigner();
            signer.init(true, new DSAPrivateKeyParameters(privKey, new DSAParameters(p, q, g)));
            // The digest bytes are signed as given; hashing them is the caller's job.
            BigInteger[] signature = signer.generateSignature(((RubyString) digest).getBytes());
            // (r, s) is DER-encoded as a sequence of two integers, checked against q.
            return new RubyString(runtime, StandardDSAEncoding.INSTANCE.encode(q, signature[0], signature[1]));
        } catch (Exception e) {
            throw error(e.getMessage());
        }
    }

    @RubyMethod
    public IRubyObject sysverify(IRubyObject digest, IRubyObject signature) {
        try {
            DSASigner signer = new DSASigner();
            signer.init(false, new DSAPublicKeyParameters(pubKey, new DSAParameters(p, q, g)));
            // A signature that does not decode against q throws and becomes a DSAError, whereas a
            // well-formed but wrong one returns false.
            BigInteger[] rs = StandardDSAEncoding.INSTANCE.decode(q, ((RubyString) signature).getBytes());
            return runtime.newBoolean(signer.verifySignature(((RubyString) digest).getBytes(), rs[0], rs[1]));
        } catch (Exception e) {
            throw error(e.getMessage());
        }
    }

    @RubyMethod
    public IRubyObject get_p() {
        return toInteger(p);
    }

    @RubyMethod
    public IRubyObject get_q() {
        return toInteger(q);
    }

    @RubyMethod
    public IRubyObject get_g() {
        return toInteger(g);
    }

    @RubyMethod
    public IRubyObject get_pub_key() {
        return toInteger(pubKey);
    }

    @RubyMethod
    public IRubyObject get_priv_key() {
        return toInteger(privKey);
    }

    /**
     * The setters take nil to clear a component; a non-Integer fails the cast with a Java
     * exception rather than a DSAError.
     */
    @RubyMethod
    public IRubyObject set_p(IRubyObject value) {
        p = toBigInteger(value);
        return value;
    }

    @RubyMethod
    public IRubyObject set_q(IRubyObject value) {
        q = toBigInteger(value);
        return value;
    }

    @RubyMethod
    public IRubyObject set_g(IRubyObject value) {
        g = toBigInteger(value);
        return value;
    }

    @RubyMethod
    public IRubyObject set_pub_key(IRubyObject value) {
        pubKey = toBigInteger(value);
        return value;
    }

    private IRubyObject toInteger(BigInteger value) {
        return value == null ? runtime.getNil() : new RubyInteger(runtime, value);
    }

    private static BigInteger toBigInteger(IRubyObject value) {
        return value.isNil() ? null : ((RubyInteger) value).getValue();
    }

    /**
     * The class is found by path, so the loader must have defined DSAError before any method
     * raises.
     */
    private RaiseException error(String message) {
        return runtime.newRaiseException("OpenSSL::PKey::DSAError", message);
    }
}
