// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import java.util.Date;

public class RubyTime extends RubyObject {
    private final Date date;

    public RubyTime(Ruby runtime, Date date) {
        super(runtime, runtime.getClass("Time"));
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
