// Stand-in for JCEF's CefLifeSpanHandlerAdapter: does nothing and allows popups.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public abstract class CefLifeSpanHandlerAdapter implements CefLifeSpanHandler {
    @Override public void onAfterCreated(CefBrowser browser) {}
    @Override public boolean onBeforePopup(CefBrowser browser, CefFrame frame, String targetUrl, String targetFrameName) { return false; }
}
