/*
 * Registers the Ruby-visible methods of org.jruby.ext.openssl.X509CRL on a Ruby module. For each
 * method it builds an invoker object, describes it with populateMethod (arity, Java method name,
 * call configuration, declaring class, return and parameter types), and adds it to the module
 * under its Ruby name. Once all are added, it records each Java-to-Ruby name pair on the runtime
 * with addBoundMethod. A static block marks "initialize" as frame-aware when the class is first
 * initialized, which is always before populate can run on an instance. One local variable is
 * reused for every invoker, so each describe-and-add sequence must finish before the next
 * assignment.
 */
package org.jruby.gen;

import org.jruby.Ruby;
import org.jruby.RubyModule;
import org.jruby.anno.TypePopulator;
import org.jruby.compiler.ASTInspector;
import org.jruby.internal.runtime.methods.CallConfiguration;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * populateMethod is called without a qualifier and no static imports are present, so it is the
 * helper inherited from TypePopulator; this class adds no fields, only the populate override.
 */
public class org$jruby$ext$openssl$X509CRL$POPULATOR extends TypePopulator {
    static {
        // Runs once, at class initialization, so the "initialize" entry exists before populate can
        // be called on any instance; it goes with the FrameFullScopeNone configuration given to
        // the initialize invoker near the end.
        ASTInspector.addFrameAwareMethods("initialize");
    }
    @Override
    public void populate(RubyModule cls, Class clazz) {
        // The runtime is taken from the module being populated, so the bound-method records at the
        // end go to the same runtime that owns cls; it is used for nothing else.
        Ruby runtime = cls.getRuntime();
        // Holds one invoker at a time; every block below assigns it, describes it, then adds it,
        // and only then moves on.
        JavaMethod method;
        // Every block keeps the same shape: construct the invoker with the module and PUBLIC
        // visibility, call populateMethod, then add it. The second populateMethod argument is the
        // arity and matches the parameter array: 1 here for one IRubyObject, 0 for an empty array,
        // 2 for sign, and -1 for the IRubyObject[] of _initialize.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$initialize_copy(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "initialize_copy",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "initialize_copy",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("initialize_copy", method);
        // A reader with no arguments, so arity 0 and an empty parameter-type array; the Java and
        // Ruby names are identical.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$signature_algorithm(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "signature_algorithm",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "signature_algorithm",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("signature_algorithm", method);
        // The Java setter set_next_update is added under the Ruby writer name "next_update=":
        // populateMethod receives the Java name while addMethodAtBootTimeOnly receives the Ruby
        // one, so when editing, the two strings in a block are not interchangeable.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$set_next_update(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "set_next_update",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "set_next_update",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("next_update=", method);
        // Same writer mapping as above; version=, extensions=, revoked=, last_update= and issuer=
        // all follow it.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$set_version(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "set_version",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "set_version",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("version=", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$set_extensions(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "set_extensions",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "set_extensions",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("extensions=", method);
        // The reader "version" is the counterpart of "version=" above; they are separate invokers
        // backed by different Java methods.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$version(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "version",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "version",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("version", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$next_update(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "next_update",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "next_update",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("next_update", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$to_pem(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "to_pem",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "to_pem",
            IRubyObject.class,
            new Class[] {});
        // Together with the next line, the same invoker object is added twice, so to_pem and to_s
        // share one method instance whose populateMethod metadata names to_pem.
        cls.addMethodAtBootTimeOnly("to_pem", method);
        cls.addMethodAtBootTimeOnly("to_s", method);
        // sign takes two IRubyObject arguments, hence arity 2 and a two-element parameter array;
        // it is the only fixed-arity method here with more than one argument.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$2$0$sign(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            2,
            "sign",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "sign",
            IRubyObject.class,
            new Class[] {IRubyObject.class, IRubyObject.class});
        cls.addMethodAtBootTimeOnly("sign", method);
        // to_text, like to_pem and to_der, takes no arguments and is added under its Java name.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$to_text(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "to_text",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "to_text",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("to_text", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$set_revoked(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "set_revoked",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "set_revoked",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("revoked=", method);
        // verify takes exactly one argument, so arity 1; calls with a different count do not match
        // this declared arity.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$verify(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "verify",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "verify",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("verify", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$set_last_update(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "set_last_update",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "set_last_update",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("last_update=", method);
        // add_revoked keeps its Java name in Ruby, unlike set_revoked above, which became
        // "revoked="; the two are distinct invokers.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$add_revoked(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "add_revoked",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "add_revoked",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("add_revoked", method);
        // The reader paired with "last_update=" registered just above; the writer comes first
        // here, so the order of blocks does not follow reader/writer pairing.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$last_update(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "last_update",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "last_update",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("last_update", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$set_issuer(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "set_issuer",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "set_issuer",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("issuer=", method);
        // to_der and to_pem are separate invokers backed by separate Java methods.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$to_der(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "to_der",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "to_der",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("to_der", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$issuer(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "issuer",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "issuer",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("issuer", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$extensions(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "extensions",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "extensions",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("extensions", method);
        // add_extension takes one argument and stays under its Java name, alongside the
        // "extensions=" writer and "extensions" reader.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$1$0$add_extension(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            1,
            "add_extension",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "add_extension",
            IRubyObject.class,
            new Class[] {IRubyObject.class});
        cls.addMethodAtBootTimeOnly("add_extension", method);
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$revoked(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            0,
            "revoked",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "revoked",
            IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("revoked", method);
        // _initialize is the only variadic entry: its Java signature takes IRubyObject[] plus a
        // Block, so arity is -1, and it is the only one configured with FrameFullScopeNone instead
        // of FrameNoneScopeNone.
        method = new org.jruby.ext.openssl.X509CRL$INVOKER$i$0$0$_initialize(cls, Visibility.PUBLIC);
        populateMethod(
            method,
            -1,
            "_initialize",
            false,
            CallConfiguration.FrameFullScopeNone,
            false,
            org.jruby.ext.openssl.X509CRL.class,
            "_initialize",
            IRubyObject.class,
            new Class[] {IRubyObject[].class, Block.class});
        // Added as Ruby "initialize", so constructing an object in Ruby reaches _initialize; the
        // underscore appears only on the Java side.
        cls.addMethodAtBootTimeOnly("initialize", method);
        // Each call pairs a Java method name of org.jruby.ext.openssl.X509CRL with the Ruby name
        // it was added under, in the same order as the additions above; for example set_version is
        // paired with "version=". These pairs must stay consistent with the names passed to
        // addMethodAtBootTimeOnly.
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "initialize_copy", "initialize_copy");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "signature_algorithm", "signature_algorithm");
        // Writer pairs put the Java setter name first and the Ruby name ending in "=" second,
        // matching the argument order used for plain readers such as "version".
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "set_next_update", "next_update=");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "set_version", "version=");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "set_extensions", "extensions=");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "version", "version");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "next_update", "next_update");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "to_pem", "to_pem");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "sign", "sign");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "to_text", "to_text");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "set_revoked", "revoked=");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "verify", "verify");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "set_last_update", "last_update=");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "add_revoked", "add_revoked");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "last_update", "last_update");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "set_issuer", "issuer=");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "to_der", "to_der");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "issuer", "issuer");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "extensions", "extensions");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "add_extension", "add_extension");
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "revoked", "revoked");
        // The last pair maps _initialize to "initialize", matching the module entry added just
        // before these records.
        runtime.addBoundMethod("org.jruby.ext.openssl.X509CRL", "_initialize", "initialize");
    }
}
