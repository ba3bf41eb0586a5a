// Stand-in for JCEF's BoolRef: a settable boolean out-parameter.
package org.cef.misc;

public class BoolRef {
    private boolean value;

    public BoolRef() {}

    public BoolRef(boolean value) {
        this.value = value;
    }

    public void set(boolean value) { this.value = value; }
    public boolean get() { return value; }
}
