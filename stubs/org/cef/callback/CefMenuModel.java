// Stand-in for JCEF's CefMenuModel: the items of a context menu.
package org.cef.callback;

public interface CefMenuModel {
    boolean clear();
}
