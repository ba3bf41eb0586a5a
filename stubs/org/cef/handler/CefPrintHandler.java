// Stand-in for JCEF's CefPrintHandler: print dialogs.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.callback.CefPrintDialogCallback;

public interface CefPrintHandler {
    boolean onPrintDialog(CefBrowser browser, boolean hasSelection, CefPrintDialogCallback callback);
}
