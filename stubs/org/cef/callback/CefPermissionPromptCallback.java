// Stand-in for JCEF's CefPermissionPromptCallback: answers a permission prompt.
package org.cef.callback;

public interface CefPermissionPromptCallback {
    void Continue(int result);
}
