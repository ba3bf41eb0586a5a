// Stand-in for JCEF's CefRequestHandler: navigation decisions, per-request handlers and render
// process ends (TerminationStatus).
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.misc.BoolRef;
import org.cef.network.CefRequest;

/**
 * JCEF's interface also declares getAuthCredentials and onCertificateError, which this stub omits.
 */
public interface CefRequestHandler {
    boolean onBeforeBrowse(CefBrowser browser, CefFrame frame, CefRequest request, boolean userGesture, boolean isRedirect);

    boolean onOpenURLFromTab(CefBrowser browser, CefFrame frame, String targetUrl, boolean userGesture);

    CefResourceRequestHandler getResourceRequestHandler(CefBrowser browser, CefFrame frame, CefRequest request, boolean isNavigation,
                                                        boolean isDownload, String requestInitiator, BoolRef disableDefaultHandling);

    void onRenderProcessTerminated(CefBrowser browser, TerminationStatus status, int errorCode, String errorString);

    enum TerminationStatus {
        TS_ABNORMAL_TERMINATION,
        TS_PROCESS_WAS_KILLED,
        TS_PROCESS_CRASHED,
        TS_PROCESS_OOM
    }
}
