// Stand-in for JCEF's CefJSDialogCallback: answers a JavaScript dialog.
package org.cef.callback;

public interface CefJSDialogCallback {
    void Continue(boolean success, String userInput);
}
