/*
 * Binds the Java methods of org.jruby.ext.openssl.SSLSocket to Ruby method names on a Ruby class.
 * For each method, populate builds an invoker object, records that method's arity, call
 * configuration, declaring class, return type and Java parameter types on it through
 * populateMethod, then installs it on the class under its Ruby name. A final block records each
 * Java-name to Ruby-name pairing with the runtime. The static initializer runs when the class
 * loads, so it always runs before populate, and it marks "initialize" as frame-aware to match the
 * full-frame configuration given to that one method below.
 */
package org.jruby.gen;

import org.jruby.Ruby;
import org.jruby.RubyModule;
import org.jruby.anno.TypePopulator;
import org.jruby.compiler.ASTInspector;
import org.jruby.internal.runtime.methods.CallConfiguration;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Visibility;

/**
 * Generated class that populates the Ruby methods of org.jruby.ext.openssl.SSLSocket.
 */
public class org$jruby$ext$openssl$SSLSocket$POPULATOR extends TypePopulator {

    static {
        // Runs once, at class load. It flags the name "initialize" for the AST inspector, so code
        // that calls initialize is inspected with that method's frame use in mind. This pairs with
        // the FrameFullScopeNone setting given to _initialize further down. Dropping one of the
        // two would leave the inspector and the installed method disagreeing about frames.
        ASTInspector.addFrameAwareMethods("initialize");
    }

    /**
     * Each registration follows the same three steps: construct the invoker, describe it with
     * populateMethod, and then add it to cls. The description must come before the add, so the
     * installed method already carries its arity and signature. The clazz parameter is not read;
     * the declaring class is passed to every method as a literal.
     */
    public void populate(RubyModule cls, Class clazz) {
        // The runtime is only needed at the end, for the addBoundMethod calls. These record each
        // Java-to-Ruby name pairing after all invokers are installed.
        Ruby runtime = cls.getRuntime();
        // A single local variable, invoker, is reused for every method. Each reassignment happens
        // only after the previous invoker has been handed to addMethodAtBootTimeOnly, so
        // reordering these lines could install the wrong invoker under a name. Every invoker here
        // is created with public visibility.
        JavaMethod invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$pending(cls, Visibility.PUBLIC);
        // The arguments are, in order: the invoker, the Ruby arity value, the Java method name, a
        // false flag, the call configuration, a second false flag, the declaring class, the name
        // again, the return type and the Java parameter types. An empty parameter array, as for
        // pending, means the Java method takes no arguments at all, not even a ThreadContext.
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "pending",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "pending",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        // The Ruby name passed here is what Ruby code calls. For every method except the last, it
        // is identical to the Java name given to populateMethod.
        cls.addMethodAtBootTimeOnly("pending", invoker);
        // The state method has the same shape as pending: no Ruby arguments, no ThreadContext and
        // an IRubyObject result.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$state(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "state",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "state",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("state", invoker);
        // The accept method also takes no Ruby arguments, yet its Java signature lists
        // ThreadContext. The arity only counts Ruby-visible arguments, so NO_ARGUMENTS still
        // applies.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$accept(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "accept",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "accept",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.ThreadContext.class});
        cls.addMethodAtBootTimeOnly("accept", invoker);
        // OPTIONAL arity goes with an IRubyObject[] parameter. Whatever number of arguments the
        // Ruby caller passes, whether zero, one or two, is packed into that array after the
        // ThreadContext. The Java method then decides what the count means.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$1$sysread_nonblock(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.OPTIONAL.getValue(),
            "sysread_nonblock",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "sysread_nonblock",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.ThreadContext.class,
            org.jruby.runtime.builtin.IRubyObject[].class});
        cls.addMethodAtBootTimeOnly("sysread_nonblock", invoker);
        // sysread is registered like sysread_nonblock: OPTIONAL arity, with the Ruby arguments
        // arriving as one array after the context.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$1$sysread(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.OPTIONAL.getValue(),
            "sysread",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "sysread",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.ThreadContext.class,
            org.jruby.runtime.builtin.IRubyObject[].class});
        cls.addMethodAtBootTimeOnly("sysread", invoker);
        // ONE_ARGUMENT with a single IRubyObject parameter means exactly one Ruby argument is
        // passed straight through. Unlike syswrite, no ThreadContext comes before it.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$1$0$session_set(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.ONE_ARGUMENT.getValue(),
            "session_set",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "session_set",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.builtin.IRubyObject.class});
        cls.addMethodAtBootTimeOnly("session_set", invoker);
        // peer_cert is registered with no Ruby arguments and no context parameter.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$peer_cert(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "peer_cert",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "peer_cert",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("peer_cert", invoker);
        // connect gets only the ThreadContext. The Ruby call takes no arguments.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$connect(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "connect",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "connect",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.ThreadContext.class});
        cls.addMethodAtBootTimeOnly("connect", invoker);
        // The non-blocking connect has the same Java signature and arity as connect, differing
        // only in the invoker and the name.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$connect_nonblock(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "connect_nonblock",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "connect_nonblock",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.ThreadContext.class});
        cls.addMethodAtBootTimeOnly("connect_nonblock", invoker);
        // accept_nonblock mirrors accept: no Ruby arguments, with a ThreadContext parameter.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$accept_nonblock(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "accept_nonblock",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "accept_nonblock",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.ThreadContext.class});
        cls.addMethodAtBootTimeOnly("accept_nonblock", invoker);
        // verify_result, like the other parameterless getters here, has an empty parameter type
        // array.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$verify_result(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "verify_result",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "verify_result",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("verify_result", invoker);
        // peer_cert_chain follows the same no-argument, no-context pattern as peer_cert.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$peer_cert_chain(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "peer_cert_chain",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "peer_cert_chain",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("peer_cert_chain", invoker);
        // The Java name session_reused_p is used unchanged as the Ruby name here. It is also
        // recorded that way in the bound-method list below, so both places must stay in step if it
        // is renamed.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$session_reused_p(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "session_reused_p",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "session_reused_p",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("session_reused_p", invoker);
        // cert takes no Ruby arguments and no context.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$cert(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "cert",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "cert",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("cert", invoker);
        // For syswrite, two Java parameters back a Ruby arity of one. The ThreadContext comes
        // first and is supplied by the runtime; the single IRubyObject is the caller's one
        // argument.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$1$0$syswrite(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.ONE_ARGUMENT.getValue(),
            "syswrite",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "syswrite",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.ThreadContext.class,
            org.jruby.runtime.builtin.IRubyObject.class});
        cls.addMethodAtBootTimeOnly("syswrite", invoker);
        // cipher is another no-argument, no-context registration.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$cipher(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "cipher",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "cipher",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("cipher", invoker);
        // syswrite_nonblock has the same signature and arity as syswrite: a ThreadContext followed
        // by exactly one Ruby argument.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$1$0$syswrite_nonblock(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.ONE_ARGUMENT.getValue(),
            "syswrite_nonblock",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "syswrite_nonblock",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.ThreadContext.class,
            org.jruby.runtime.builtin.IRubyObject.class});
        cls.addMethodAtBootTimeOnly("syswrite_nonblock", invoker);
        // sysclose takes no Ruby arguments and no ThreadContext.
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$sysclose(cls, Visibility.PUBLIC);
        populateMethod(
            invoker,
            Arity.NO_ARGUMENTS.getValue(),
            "sysclose",
            false,
            CallConfiguration.FrameNoneScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "sysclose",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {});
        cls.addMethodAtBootTimeOnly("sysclose", invoker);
        // This is the only registration whose Java name and Ruby name differ. The Java method
        // _initialize is installed below under the Ruby name "initialize".
        invoker = new org.jruby.ext.openssl.SSLSocket$INVOKER$i$0$0$_initialize(cls, Visibility.PUBLIC);
        // _initialize is the only method here given FrameFullScopeNone instead of
        // FrameNoneScopeNone. It takes an IRubyObject[] with OPTIONAL arity plus a Block, so any
        // argument count and an optional block reach the Java method.
        populateMethod(
            invoker,
            Arity.OPTIONAL.getValue(),
            "_initialize",
            false,
            CallConfiguration.FrameFullScopeNone,
            false,
            org.jruby.ext.openssl.SSLSocket.class,
            "_initialize",
            org.jruby.runtime.builtin.IRubyObject.class,
            new Class[] {
            org.jruby.runtime.builtin.IRubyObject[].class,
            org.jruby.runtime.Block.class});
        // The method is installed as "initialize", the name the static initializer flagged.
        // Installing it under "_initialize" would break that match.
        cls.addMethodAtBootTimeOnly("initialize", invoker);

        // Each call records the Java class name, the Java method name and the Ruby name, in that
        // order. The list repeats the nineteen registrations above in the same order and must be
        // kept in step with them.
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "pending", "pending");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "state", "state");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "accept", "accept");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "sysread_nonblock", "sysread_nonblock");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "sysread", "sysread");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "session_set", "session_set");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "peer_cert", "peer_cert");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "connect", "connect");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "connect_nonblock", "connect_nonblock");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "accept_nonblock", "accept_nonblock");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "verify_result", "verify_result");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "peer_cert_chain", "peer_cert_chain");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "session_reused_p", "session_reused_p");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "cert", "cert");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "syswrite", "syswrite");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "cipher", "cipher");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "syswrite_nonblock", "syswrite_nonblock");
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "sysclose", "sysclose");
        // Here the Java name and the Ruby name differ, matching the install of _initialize under
        // "initialize" above.
        runtime.addBoundMethod("org.jruby.ext.openssl.SSLSocket", "_initialize", "initialize");
    }
}
