/*
 * Attaches the Java methods of PKeyDSA to a Ruby class at startup. For each method it builds an
 * invoker object, describes that invoker with populateMethod (arity, Java name, declaring class
 * and signature) and adds it to a class under its Ruby name. Only generate goes on the singleton
 * class, which makes it callable on the class object; every other method goes on cls and is called
 * on instances. One local variable carries each invoker through these three steps in turn. The
 * runtime's addBoundMethod calls then record, for each Java method name, the Ruby name it was
 * bound to.
 */
package org.jruby.gen;

import org.jruby.Ruby;
import org.jruby.RubyClass;
import org.jruby.RubyModule;
import org.jruby.anno.TypePopulator;
import org.jruby.ext.openssl.PKeyDSA;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$export;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$get_g;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$get_p;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$get_priv_key;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$get_pub_key;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$get_q;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$initialize;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$private_p;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$public_key;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$public_p;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$to_der;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$0$0$to_text;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$1$0$set_g;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$1$0$set_p;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$1$0$set_pub_key;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$1$0$set_q;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$1$0$syssign;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$i$2$0$sysverify;
import org.jruby.ext.openssl.PKeyDSA$INVOKER$s$1$0$generate;
import org.jruby.internal.runtime.methods.CallConfiguration;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class org$jruby$ext$openssl$PKeyDSA$POPULATOR extends TypePopulator {
    /**
     * cls is the Ruby class that receives the instance methods; the parameter original is not read
     * anywhere in this body.
     */
    public void populate(RubyModule cls, Class original) {
        // The singleton class receives only generate, so generate is called on the class itself
        // rather than on an instance.
        RubyClass metaClass = cls.getSingletonClass();
        // The runtime is used only for addBoundMethod, which keys its entries by the Java class
        // name given as a string.
        Ruby runtime = cls.getRuntime();
        // This variable is reused for every invoker, so each value must be added to its class
        // before the next assignment replaces it.
        JavaMethod method;
        // The generate invoker is given metaClass as its owner, while all the others get cls; in
        // each case the owner matches the class the invoker is added to below.
        method = new PKeyDSA$INVOKER$s$1$0$generate(metaClass, Visibility.PUBLIC);
        
        // The fourth argument is true only in this call, for the one class-level method. Its Ruby
        // arity is 1, but the Java signature lists two IRubyObject parameters, because a static
        // JRuby method also receives the object it was called on as its first argument.
        populateMethod(
            method,
            1,
            "generate",
            true,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "generate",
            IRubyObject.class, new Class[] {IRubyObject.class, IRubyObject.class});
        
        // The method is added to the singleton class under the same name it has in Java.
        metaClass.addMethodAtBootTimeOnly("generate", method);
        // The bound-name entry for generate is recorded straight after its registration, while the
        // entries for instance methods are all recorded together at the end.
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "generate", "generate");
        method = new PKeyDSA$INVOKER$i$0$0$get_g(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "get_g",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "get_g",
            IRubyObject.class, new Class[] {});
        
        // Java getters named get_x are exposed under the bare Ruby name, so get_g is called as g.
        cls.addMethodAtBootTimeOnly("g", method);
        method = new PKeyDSA$INVOKER$i$0$0$export(cls, Visibility.PUBLIC);
        
        // The arity of -1 together with the single IRubyObject[] parameter lets export accept any
        // number of Ruby arguments and receive them as one array.
        populateMethod(
            method,
            -1,
            "export",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "export",
            IRubyObject.class, new Class[] {IRubyObject[].class});
        
        // The same invoker object is added under three names, so export, to_pem and to_s all run
        // one Java method with identical argument handling.
        cls.addMethodAtBootTimeOnly("export", method);
        cls.addMethodAtBootTimeOnly("to_pem", method);
        // Only export gets a bound-name entry below; the aliases to_pem and to_s are added to the
        // class but not recorded there.
        cls.addMethodAtBootTimeOnly("to_s", method);
        method = new PKeyDSA$INVOKER$i$1$0$set_g(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            1,
            "set_g",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "set_g",
            IRubyObject.class, new Class[] {IRubyObject.class});
        
        // Setters named set_x are exposed in Ruby's assignment form, so key.g = value calls set_g
        // with that value as its single argument.
        cls.addMethodAtBootTimeOnly("g=", method);
        method = new PKeyDSA$INVOKER$i$1$0$set_q(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            1,
            "set_q",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "set_q",
            IRubyObject.class, new Class[] {IRubyObject.class});
        
        cls.addMethodAtBootTimeOnly("q=", method);
        method = new PKeyDSA$INVOKER$i$1$0$syssign(cls, Visibility.PUBLIC);
        
        // syssign takes exactly one argument, matching its one-element parameter array.
        populateMethod(
            method,
            1,
            "syssign",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "syssign",
            IRubyObject.class, new Class[] {IRubyObject.class});
        
        cls.addMethodAtBootTimeOnly("syssign", method);
        method = new PKeyDSA$INVOKER$i$1$0$set_p(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            1,
            "set_p",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "set_p",
            IRubyObject.class, new Class[] {IRubyObject.class});
        
        // As with g=, an assignment to p in Ruby reaches set_p.
        cls.addMethodAtBootTimeOnly("p=", method);
        method = new PKeyDSA$INVOKER$i$0$0$public_key(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "public_key",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "public_key",
            IRubyObject.class, new Class[] {});
        
        cls.addMethodAtBootTimeOnly("public_key", method);
        method = new PKeyDSA$INVOKER$i$1$0$set_pub_key(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            1,
            "set_pub_key",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "set_pub_key",
            IRubyObject.class, new Class[] {IRubyObject.class});
        
        cls.addMethodAtBootTimeOnly("pub_key=", method);
        method = new PKeyDSA$INVOKER$i$0$0$to_text(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "to_text",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "to_text",
            IRubyObject.class, new Class[] {});
        
        cls.addMethodAtBootTimeOnly("to_text", method);
        method = new PKeyDSA$INVOKER$i$2$0$sysverify(cls, Visibility.PUBLIC);
        
        // sysverify is the only method here with arity 2; its two Ruby arguments map, in order, to
        // the two IRubyObject parameters.
        populateMethod(
            method,
            2,
            "sysverify",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "sysverify",
            IRubyObject.class, new Class[] {IRubyObject.class, IRubyObject.class});
        
        cls.addMethodAtBootTimeOnly("sysverify", method);
        method = new PKeyDSA$INVOKER$i$0$0$public_p(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "public_p",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "public_p",
            IRubyObject.class, new Class[] {});
        
        // The Java suffix _p is turned into a trailing question mark, so public_p is called as
        // public? in Ruby.
        cls.addMethodAtBootTimeOnly("public?", method);
        method = new PKeyDSA$INVOKER$i$0$0$initialize(cls, Visibility.PUBLIC);
        
        // Like export, initialize takes any number of arguments as one array. Ruby's new passes
        // its own arguments on to initialize, so this sets how many arguments construction may
        // accept.
        populateMethod(
            method,
            -1,
            "initialize",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "initialize",
            IRubyObject.class, new Class[] {IRubyObject[].class});
        
        cls.addMethodAtBootTimeOnly("initialize", method);
        method = new PKeyDSA$INVOKER$i$0$0$get_q(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "get_q",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "get_q",
            IRubyObject.class, new Class[] {});
        
        // The getters for q, priv_key, p and pub_key all have arity 0 and follow the same get_x to
        // x renaming as g.
        cls.addMethodAtBootTimeOnly("q", method);
        method = new PKeyDSA$INVOKER$i$0$0$get_priv_key(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "get_priv_key",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "get_priv_key",
            IRubyObject.class, new Class[] {});
        
        cls.addMethodAtBootTimeOnly("priv_key", method);
        method = new PKeyDSA$INVOKER$i$0$0$get_p(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "get_p",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "get_p",
            IRubyObject.class, new Class[] {});
        
        cls.addMethodAtBootTimeOnly("p", method);
        method = new PKeyDSA$INVOKER$i$0$0$to_der(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "to_der",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "to_der",
            IRubyObject.class, new Class[] {});
        
        // to_der takes no arguments, unlike export, whose arity is variable.
        cls.addMethodAtBootTimeOnly("to_der", method);
        method = new PKeyDSA$INVOKER$i$0$0$get_pub_key(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "get_pub_key",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "get_pub_key",
            IRubyObject.class, new Class[] {});
        
        cls.addMethodAtBootTimeOnly("pub_key", method);
        method = new PKeyDSA$INVOKER$i$0$0$private_p(cls, Visibility.PUBLIC);
        
        populateMethod(
            method,
            0,
            "private_p",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false, PKeyDSA.class, "private_p",
            IRubyObject.class, new Class[] {});
        
        // This is the last method registration; the loop-free list of bound-name records follows.
        cls.addMethodAtBootTimeOnly("private?", method);
        // Each record repeats the Java class name, the Java method name and the Ruby name used in
        // the matching registration above.
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "get_g", "g");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "export", "export");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "set_g", "g=");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "set_q", "q=");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "syssign", "syssign");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "set_p", "p=");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "public_key", "public_key");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "set_pub_key", "pub_key=");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "to_text", "to_text");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "sysverify", "sysverify");
        // The records keep the same renames as the registrations, such as public_p to public? here
        // and private_p to private? at the end.
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "public_p", "public?");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "initialize", "initialize");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "get_q", "q");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "get_priv_key", "priv_key");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "get_p", "p");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "to_der", "to_der");
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "get_pub_key", "pub_key");
        // This ends the instance-method records; together with the one for generate, there is one
        // record for every invoker created in this method.
        runtime.addBoundMethod("org.jruby.ext.openssl.PKeyDSA", "private_p", "private?");
    }
}
