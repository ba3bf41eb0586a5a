// Stand-in for JCEF's CefLifeSpanHandler: browser creation and popups.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefLifeSpanHandler {
    void onAfterCreated(CefBrowser browser);

    boolean onBeforePopup(CefBrowser browser, CefFrame frame, String targetUrl, String targetFrameName);
}
