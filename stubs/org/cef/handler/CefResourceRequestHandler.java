// Stand-in for JCEF's CefResourceRequestHandler: per-request loading decisions.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.misc.BoolRef;
import org.cef.network.CefRequest;

/**
 * JCEF's interface also has onResourceResponse and onResourceLoadComplete, which this stub lacks.
 */
public interface CefResourceRequestHandler {
    boolean onBeforeResourceLoad(CefBrowser browser, CefFrame frame, CefRequest request);

    void onProtocolExecution(CefBrowser browser, CefFrame frame, CefRequest request, BoolRef allowOsExecution);

    CefResourceHandler getResourceHandler(CefBrowser browser, CefFrame frame, CefRequest request);
}
