// Stand-in for JCEF's CefDisplayHandler: address, title and tooltip changes.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

public interface CefDisplayHandler {
    void onAddressChange(CefBrowser browser, CefFrame frame, String url);

    void onTitleChange(CefBrowser browser, String title);

    boolean onTooltip(CefBrowser browser, String text);
}
