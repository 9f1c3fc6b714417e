// Stand-in for the host Ruby runtime (see README).
package org.jruby.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface RubyMethod {
    /** Optional Ruby arguments that arrive in the IRubyObject[] parameter. */
    int optional() default 0;
}
