// Stand-in for JCEF's CefDisplayHandlerAdapter: does nothing.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

/**
 * JCEF's adapter also has onStatusMessage and onConsoleMessage, which this stub lacks.
 */
public abstract class CefDisplayHandlerAdapter implements CefDisplayHandler {
    @Override public void onAddressChange(CefBrowser browser, CefFrame frame, String url) {}
    @Override public void onTitleChange(CefBrowser browser, String title) {}
    @Override public boolean onTooltip(CefBrowser browser, String text) { return false; }
}
