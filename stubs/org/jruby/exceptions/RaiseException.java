// Stand-in for the host Ruby runtime (see README).
package org.jruby.exceptions;

import org.jruby.RubyClass;

/**
 * Carries only a class and a message, whereas JRuby's RaiseException wraps the raised Ruby
 * exception object.
 */
public class RaiseException extends RuntimeException {
    private final RubyClass exceptionClass;

    public RaiseException(RubyClass exceptionClass, String message) {
        super(message);
        this.exceptionClass = exceptionClass;
    }

    public RubyClass getExceptionClass() {
        return exceptionClass;
    }

    @Override
    public String toString() {
        return exceptionClass.getName() + ": " + getMessage();
    }
}
