package org.jruby.ext.openssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;
import org.jruby.*;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.BeforeClass;

/** A runtime with the library loaded through its loader, as the host runtime loads it. */
public abstract class OpenSSLTestCase {
    static Ruby runtime;

    @BeforeClass
    public static void loadLibrary() {
        runtime = Ruby.newInstance();
        new OpenSSLLoader().load(runtime, false);
    }

    static RubyClass rubyClass(String path) {
        return (RubyClass) runtime.getClassFromPath(path);
    }

    static RubyString str(String text) {
        return new RubyString(runtime, text);
    }

    static RubyInteger integer(long value) {
        return new RubyInteger(runtime, value);
    }

    /** A Ruby value as a plain Java value that assertEquals can compare. */
    static Object java(IRubyObject value) {
        if (value instanceof RubyArray) {
            return ((RubyArray) value).getList().stream().map(OpenSSLTestCase::java).collect(Collectors.toList());
        }
        return value instanceof RubyInteger ? ((RubyInteger) value).getValue()
                : value instanceof RubyString ? new String(((RubyString) value).getBytes(), StandardCharsets.ISO_8859_1)
                : value instanceof RubyTime ? ((RubyTime) value).getDate()
                : value.isNil() ? null : value.isTrue();
    }

    static void assertRaises(String errorClass, Runnable job) {
        RaiseException e = assertThrows(RaiseException.class, job::run);
        assertEquals(errorClass, e.getExceptionClass().getName());
    }
}
