// Stand-in for JCEF's StringRef: a settable string out-parameter.
package org.cef.misc;

/**
 * No StringRef(String) constructor, unlike JCEF.
 */
public class StringRef {
    private String value;

    public void set(String value) { this.value = value; }
    public String get() { return value; }
}
