// Stand-in for JCEF's CefContextMenuHandlerAdapter: leaves the menu as it is.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefContextMenuParams;
import org.cef.callback.CefMenuModel;

public abstract class CefContextMenuHandlerAdapter implements CefContextMenuHandler {
    @Override public void onBeforeContextMenu(CefBrowser browser, CefFrame frame, CefContextMenuParams params, CefMenuModel model) {}
}
