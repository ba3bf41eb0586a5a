// Stand-in for JCEF's CefRequestHandlerAdapter: allows everything, no per-request handler.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.misc.BoolRef;
import org.cef.network.CefRequest;

public abstract class CefRequestHandlerAdapter implements CefRequestHandler {
    @Override public boolean onBeforeBrowse(CefBrowser browser, CefFrame frame, CefRequest request, boolean userGesture, boolean isRedirect) { return false; }
    @Override public boolean onOpenURLFromTab(CefBrowser browser, CefFrame frame, String targetUrl, boolean userGesture) { return false; }

    @Override
    public CefResourceRequestHandler getResourceRequestHandler(CefBrowser browser, CefFrame frame, CefRequest request, boolean isNavigation,
                                                               boolean isDownload, String requestInitiator, BoolRef disableDefaultHandling) {
        return null;
    }

    @Override public void onRenderProcessTerminated(CefBrowser browser, TerminationStatus status, int errorCode, String errorString) {}
}
