// Stand-in for JCEF's CefFileDialogCallback: answers a file dialog.
package org.cef.callback;

public interface CefFileDialogCallback {
    void Cancel();
}
