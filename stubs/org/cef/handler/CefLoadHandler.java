// Stand-in for JCEF's CefLoadHandler: page load progress, with the network error codes (ErrorCode).
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.network.CefRequest;

public interface CefLoadHandler {
    void onLoadingStateChange(CefBrowser browser, boolean isLoading, boolean canGoBack, boolean canGoForward);

    void onLoadStart(CefBrowser browser, CefFrame frame, CefRequest.TransitionType transitionType);

    void onLoadEnd(CefBrowser browser, CefFrame frame, int httpStatusCode);

    void onLoadError(CefBrowser browser, CefFrame frame, ErrorCode errorCode, String errorText, String failedUrl);

    /**
     * Only four of JCEF's many load error codes are defined here.
     */
    enum ErrorCode {
        ERR_NONE,
        ERR_FAILED,
        ERR_ABORTED,
        ERR_BLOCKED_BY_CLIENT
    }
}
