// Stand-in for JCEF's IntRef: a settable int out-parameter.
package org.cef.misc;

/**
 * No IntRef(int) constructor, unlike JCEF.
 */
public class IntRef {
    private int value;

    public void set(int value) { this.value = value; }
    public int get() { return value; }
}
