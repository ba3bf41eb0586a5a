// Stand-in for JCEF's CefContextMenuParams: what a context menu is for.
package org.cef.callback;

public interface CefContextMenuParams {
}
