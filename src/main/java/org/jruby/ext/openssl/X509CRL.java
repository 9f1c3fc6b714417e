/*
 * Holds a revocation list as separate fields, which parsing fills and the setters change, and
 * rebuilds the signed ASN.1 structure from them on demand. sign encodes the to-be-signed list from
 * the current fields with a PKeyDSA's private key and stores the algorithm and signature. verify,
 * to_der and to_pem rebuild the list from those same fields, so a field change after sign makes
 * verify fail. Revoked entries and extensions are kept as ASN.1 objects and turned into Ruby
 * arrays when read. Errors are raised as OpenSSL::X509::CRLError.
 */
package org.jruby.ext.openssl;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.*;
import org.bouncycastle.asn1.*;
import org.bouncycastle.asn1.x500.*;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.*;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.util.encoders.Hex;
import org.bouncycastle.util.io.pem.*;
import org.jruby.*;
import org.jruby.anno.RubyMethod;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;

/** OpenSSL::X509::CRL: a certificate revocation list, held as the fields it is signed over. */
public class X509CRL extends RubyObject {
    /**
     * Counted from zero as in the encoding, so 0 is v1 and 1 is v2; tbs writes the field only when
     * it is above zero.
     */
    private int version;
    private X500Name issuer;
    private Date lastUpdate, nextUpdate;
    /**
     * Each element encodes a sequence that starts with a serial and a revocation time; parsed
     * entries also keep any entry extensions.
     */
    private List<ASN1Encodable> revoked = new ArrayList<>();
    private List<Extension> extensions = new ArrayList<>();
    /**
     * Null until parsing or sign sets it; tbs puts it inside the signed fields too, so sign must
     * set it before encoding.
     */
    private AlgorithmIdentifier signatureAlgorithm;
    private byte[] signature;

    public X509CRL(Ruby runtime, RubyClass type) {
        super(runtime, type);
    }

    public static void createX509CRL(Ruby runtime, RubyModule x509) {
        x509.defineClassUnder("CRL", runtime.getObject(), X509CRL::new).defineAnnotatedMethods(X509CRL.class);
    }

    @RubyMethod
    public IRubyObject _initialize(IRubyObject[] args, Block block) {
        if (args.length == 0) {
            return this;
        }
        try {
            byte[] data = ((RubyString) args[0]).getBytes();
            String text = new String(data, StandardCharsets.ISO_8859_1);
            if (text.contains("-----BEGIN")) {
                // ISO-8859-1 keeps DER bytes intact; PEM input is reduced to its decoded body,
                // whatever its label.
                data = new PemReader(new StringReader(text)).readPemObject().getContent();
            }
            CertificateList crl = CertificateList.getInstance(data);
            TBSCertList tbs = crl.getTBSCertList();
            // getVersionNumber counts from 1, so a v2 list stores 1.
            version = tbs.getVersionNumber() - 1;
            issuer = tbs.getIssuer();
            lastUpdate = tbs.getThisUpdate().getDate();
            nextUpdate = tbs.getNextUpdate() == null ? null : tbs.getNextUpdate().getDate();
            // For a list without entries this gives an empty array, so revoked starts empty.
            revoked = new ArrayList<>(Arrays.asList(tbs.getRevokedCertificates()));
            Extensions all = tbs.getExtensions();
            // A list with no extensions block loops over nothing.
            for (ASN1ObjectIdentifier oid : all == null ? new ASN1ObjectIdentifier[0] : all.getExtensionOIDs()) {
                extensions.add(all.getExtension(oid));
            }
            signatureAlgorithm = crl.getSignatureAlgorithm();
            signature = crl.getSignature().getOctets();
        } catch (Exception e) {
            // Any parse failure, including a missing PEM block or a non-String argument, becomes a
            // CRLError.
            throw error("invalid CRL: " + e.getMessage());
        }
        return this;
    }

    @RubyMethod
    public IRubyObject initialize_copy(IRubyObject original) {
        X509CRL crl = (X509CRL) original;
        version = crl.version;
        issuer = crl.issuer;
        lastUpdate = crl.lastUpdate;
        nextUpdate = crl.nextUpdate;
        // The two lists are copied so that adding to the copy leaves the original alone; their
        // elements and the signature array are shared.
        revoked = new ArrayList<>(crl.revoked);
        extensions = new ArrayList<>(crl.extensions);
        signatureAlgorithm = crl.signatureAlgorithm;
        signature = crl.signature;
        return this;
    }

    @RubyMethod
    public IRubyObject version() {
        return new RubyInteger(runtime, version);
    }

    @RubyMethod
    public IRubyObject set_version(IRubyObject value) {
        // A value beyond an int makes intValueExact throw ArithmeticException, which is not turned
        // into a CRLError.
        version = ((RubyInteger) value).getValue().intValueExact();
        return value;
    }

    @RubyMethod
    public IRubyObject issuer() {
        return issuer == null ? runtime.getNil() : new RubyString(runtime, nameText());
    }

    private String nameText() {
        StringBuilder text = new StringBuilder();
        // Only the first attribute of each RDN is shown, as /short name=value, for example
        // /O=Example/CN=Example CA; the value must be a string type or the cast fails.
        for (RDN rdn : issuer.getRDNs()) {
            AttributeTypeAndValue first = rdn.getFirst();
            text.append('/').append(BCStyle.INSTANCE.oidToDisplayName(first.getType())).append('=');
            text.append(((ASN1String) first.getValue()).getString());
        }
        return text.toString();
    }

    @RubyMethod
    public IRubyObject set_issuer(IRubyObject value) {
        X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
        // The text is split on slashes, and empty parts, such as the one before the leading slash,
        // are skipped.
        for (String part : value.toString().split("/")) {
            if (!part.isEmpty()) {
                int equals = part.indexOf('=');
                // Each part is split at its first '=', and the short name is mapped to its OID.
                name.addRDN(BCStyle.INSTANCE.attrNameToOID(part.substring(0, equals)), part.substring(equals + 1));
            }
        }
        issuer = name.build();
        return value;
    }

    @RubyMethod
    public IRubyObject last_update() {
        return toTime(lastUpdate);
    }

    @RubyMethod
    public IRubyObject set_last_update(IRubyObject value) {
        lastUpdate = ((RubyTime) value).getDate();
        return value;
    }

    @RubyMethod
    public IRubyObject next_update() {
        return toTime(nextUpdate);
    }

    @RubyMethod
    public IRubyObject set_next_update(IRubyObject value) {
        nextUpdate = ((RubyTime) value).getDate();
        return value;
    }

    private IRubyObject toTime(Date date) {
        return date == null ? runtime.getNil() : new RubyTime(runtime, date);
    }

    /** Each entry as [serial, time]. */
    @RubyMethod
    public IRubyObject revoked() {
        List<IRubyObject> entries = new ArrayList<>();
        for (ASN1Encodable entry : revoked) {
            // getInstance accepts both parsed entries and the sequences add_revoked makes.
            TBSCertList.CRLEntry crlEntry = TBSCertList.CRLEntry.getInstance(entry);
            entries.add(new RubyArray(runtime, new RubyInteger(runtime, crlEntry.getUserCertificate().getValue()),
                    new RubyTime(runtime, crlEntry.getRevocationDate().getDate())));
        }
        return new RubyArray(runtime, entries);
    }

    @RubyMethod
    public IRubyObject set_revoked(IRubyObject value) {
        // Entries are replaced, not merged, and each new one goes through add_revoked, so it must
        // have the same [serial, time] shape.
        revoked.clear();
        ((RubyArray) value).getList().forEach(this::add_revoked);
        return value;
    }

    @RubyMethod
    public IRubyObject add_revoked(IRubyObject entry) {
        List<IRubyObject> values = ((RubyArray) entry).getList();
        // Only the serial and time are encoded; for example [42, now] becomes a sequence of the
        // integer 42 and a Time for now.
        revoked.add(new DERSequence(new ASN1Encodable[] {
            new ASN1Integer(((RubyInteger) values.get(0)).getValue()), new Time(((RubyTime) values.get(1)).getDate())}));
        return entry;
    }

    /** Each extension as [oid, DER value, critical]. */
    @RubyMethod
    public IRubyObject extensions() {
        List<IRubyObject> values = new ArrayList<>();
        // The value is the raw DER held inside the extension's octet string.
        for (Extension extension : extensions) {
            values.add(new RubyArray(runtime, new RubyString(runtime, extension.getExtnId().getId()),
                    new RubyString(runtime, extension.getExtnValue().getOctets()), runtime.newBoolean(extension.isCritical())));
        }
        return new RubyArray(runtime, values);
    }

    @RubyMethod
    public IRubyObject set_extensions(IRubyObject value) {
        extensions.clear();
        ((RubyArray) value).getList().forEach(this::add_extension);
        return value;
    }

    @RubyMethod
    public IRubyObject add_extension(IRubyObject extension) {
        List<IRubyObject> values = ((RubyArray) extension).getList();
        try {
            // values are [oid, DER value, critical]; an invalid OID string makes the constructor
            // throw, which is reported as a CRLError.
            extensions.add(new Extension(new ASN1ObjectIdentifier(values.get(0).toString()), values.get(2).isTrue(),
                    ((RubyString) values.get(1)).getBytes()));
        } catch (RuntimeException e) {
            throw error(e.getMessage());
        }
        return extension;
    }

    @RubyMethod
    public IRubyObject sign(IRubyObject key, IRubyObject digest) {
        try {
            // A public-only key yields null, so the check below raises instead of the signer
            // failing.
            PrivateKey privateKey = ((PKeyDSA) key).privateKey();
            if (privateKey == null) {
                throw error("private key needed");
            }
            // digest is the Ruby digest name, for example SHA256 gives the algorithm
            // SHA256withDSA.
            ContentSigner signer = new JcaContentSignerBuilder(digest + "withDSA").setProvider(PKeyDSA.PROVIDER).build(privateKey);
            // The algorithm must be stored before tbs runs, because the to-be-signed fields
            // include it; otherwise the signed bytes and the final list would disagree.
            signatureAlgorithm = signer.getAlgorithmIdentifier();
            signer.getOutputStream().write(tbs().getEncoded(ASN1Encoding.DER));
            signature = signer.getSignature();
        } catch (RaiseException e) {
            throw e;
        } catch (Exception e) {
            throw error(e.getMessage());
        }
        return this;
    }

    @RubyMethod
    public IRubyObject verify(IRubyObject key) {
        try {
            // The list is rebuilt from the current fields and the stored signature checked with
            // the key's public part; an unsigned list raises through certificateList.
            return runtime.newBoolean(new X509CRLHolder(certificateList()).isSignatureValid(
                    new JcaContentVerifierProviderBuilder().setProvider(PKeyDSA.PROVIDER).build(((PKeyDSA) key).publicKey())));
        } catch (Exception e) {
            throw error(e.getMessage());
        }
    }

    @RubyMethod
    public IRubyObject signature_algorithm() {
        // Nil until parsing or sign sets the algorithm; otherwise its name is looked up from the
        // identifier.
        return signatureAlgorithm == null ? runtime.getNil()
                : new RubyString(runtime, new DefaultAlgorithmNameFinder().getAlgorithmName(signatureAlgorithm));
    }

    private TBSCertList tbs() {
        ASN1EncodableVector fields = new ASN1EncodableVector();
        // The version field is optional in the encoding and left out for v1.
        if (version > 0) {
            fields.add(new ASN1Integer(version));
        }
        fields.add(signatureAlgorithm);
        fields.add(issuer);
        fields.add(new Time(lastUpdate));
        if (nextUpdate != null) {
            fields.add(new Time(nextUpdate));
        }
        // Empty lists leave out their optional fields, and extensions go under explicit tag 0.
        if (!revoked.isEmpty()) {
            fields.add(new DERSequence(revoked.toArray(new ASN1Encodable[0])));
        }
        if (!extensions.isEmpty()) {
            fields.add(new DERTaggedObject(true, 0, new Extensions(extensions.toArray(new Extension[0]))));
        }
        // A required field left null fails while this sequence is built or parsed.
        return TBSCertList.getInstance(new DERSequence(fields));
    }

    private CertificateList certificateList() {
        if (signature == null) {
            throw error("CRL is not signed");
        }
        // The outer structure is the to-be-signed list, the algorithm again and the signature as a
        // bit string.
        return CertificateList.getInstance(new DERSequence(new ASN1Encodable[] {tbs(), signatureAlgorithm, new DERBitString(signature)}));
    }

    @RubyMethod
    public IRubyObject to_der() {
        try {
            return new RubyString(runtime, certificateList().getEncoded(ASN1Encoding.DER));
        } catch (java.io.IOException e) {
            throw error(e.getMessage());
        }
    }

    @RubyMethod
    public IRubyObject to_pem() {
        // PEM wraps the DER, so an unsigned list raises here too.
        return PKeyDSA.toPem(runtime, new PemObject("X509 CRL", ((RubyString) to_der()).getBytes()));
    }

    @RubyMethod
    public IRubyObject to_text() {
        // Times print in GMT with US month abbreviations and an unpadded day.
        SimpleDateFormat format = new SimpleDateFormat("MMM d HH:mm:ss yyyy 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        IRubyObject algorithm = signature_algorithm();
        // The version prints counted from one, next to the stored value in hex, for example stored
        // 1 prints Version 2 (0x1).
        StringBuilder text = new StringBuilder(String.format("Certificate Revocation List (CRL):\n        Version %d (0x%x)\n"
                + "        Signature Algorithm: %s\n        Issuer: %s\n        Last Update: %s\n        Next Update: %s\n"
                + "        CRL extensions:\n", version + 1, version, algorithm.isNil() ? "NONE" : algorithm, issuer == null ? "" : nameText(),
                lastUpdate == null ? "NONE" : format.format(lastUpdate), nextUpdate == null ? "NONE" : format.format(nextUpdate)));
        for (Extension extension : extensions) {
            text.append(String.format("            %s:%s\n                %s\n", extension.getExtnId().getId(),
                    extension.isCritical() ? " critical" : "", Hex.toHexString(extension.getExtnValue().getOctets())));
        }
        text.append("Revoked Certificates:\n");
        for (ASN1Encodable entry : revoked) {
            TBSCertList.CRLEntry crlEntry = TBSCertList.CRLEntry.getInstance(entry);
            // %02X prints the serial in uppercase hex with at least two digits, for example 42 as
            // 2A and 5 as 05.
            text.append(String.format("    Serial Number: %02X\n        Revocation Date: %s\n", crlEntry.getUserCertificate().getValue(),
                    format.format(crlEntry.getRevocationDate().getDate())));
        }
        return new RubyString(runtime, text.toString());
    }

    private RaiseException error(String message) {
        // The class is found by path, so the loader must have defined CRLError.
        return runtime.newRaiseException("OpenSSL::X509::CRLError", message);
    }
}
