// Stand-in for JCEF's CefDownloadItemCallback: controls a running download.
package org.cef.callback;

public interface CefDownloadItemCallback {
    void cancel();
}
