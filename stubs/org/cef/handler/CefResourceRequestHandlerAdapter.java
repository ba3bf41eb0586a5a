// Stand-in for JCEF's CefResourceRequestHandlerAdapter: loads everything the normal way.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.misc.BoolRef;
import org.cef.network.CefRequest;

/**
 * Only three callbacks; JCEF's adapter also defaults redirect, response, completion.
 */
public abstract class CefResourceRequestHandlerAdapter implements CefResourceRequestHandler {
    @Override public boolean onBeforeResourceLoad(CefBrowser browser, CefFrame frame, CefRequest request) { return false; }
    @Override public void onProtocolExecution(CefBrowser browser, CefFrame frame, CefRequest request, BoolRef allowOsExecution) {}
    @Override public CefResourceHandler getResourceHandler(CefBrowser browser, CefFrame frame, CefRequest request) { return null; }
}
