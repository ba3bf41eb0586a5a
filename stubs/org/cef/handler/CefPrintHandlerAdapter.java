// Stand-in for JCEF's CefPrintHandlerAdapter: leaves printing to the default.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.callback.CefPrintDialogCallback;

public abstract class CefPrintHandlerAdapter implements CefPrintHandler {
    @Override public boolean onPrintDialog(CefBrowser browser, boolean hasSelection, CefPrintDialogCallback callback) { return false; }
}
