// Stand-in for JCEF's CefPrintDialogCallback: answers a print dialog.
package org.cef.callback;

public interface CefPrintDialogCallback {
    void cancel();
}
