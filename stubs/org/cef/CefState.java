// Stand-in for JCEF's CefState: a setting's default / enabled / disabled state.
package org.cef;

public enum CefState {
    DEFAULT,
    ENABLED,
    DISABLED
}
