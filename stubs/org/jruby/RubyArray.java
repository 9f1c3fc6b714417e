// Stand-in for the host Ruby runtime (see README).
package org.jruby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyArray extends RubyObject {
    private final List<IRubyObject> list;

    public RubyArray(Ruby runtime, List<? extends IRubyObject> list) {
        super(runtime, runtime.getClass("Array"));
        this.list = new ArrayList<>(list);
    }

    public RubyArray(Ruby runtime, IRubyObject... values) {
        this(runtime, Arrays.asList(values));
    }

    public List<IRubyObject> getList() {
        return list;
    }
}
