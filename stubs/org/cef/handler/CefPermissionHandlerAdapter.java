// Stand-in for JCEF's CefPermissionHandlerAdapter: leaves every request to the default.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefMediaAccessCallback;
import org.cef.callback.CefPermissionPromptCallback;

public abstract class CefPermissionHandlerAdapter implements CefPermissionHandler {
    @Override
    public boolean onRequestMediaAccessPermission(CefBrowser browser, CefFrame frame, String requestingOrigin, int requestedPermissions,
                                                  CefMediaAccessCallback callback) {
        return false;
    }

    @Override
    public boolean onShowPermissionPrompt(CefBrowser browser, long promptId, String requestingOrigin, int requestedPermissions,
                                          CefPermissionPromptCallback callback) {
        return false;
    }
}
