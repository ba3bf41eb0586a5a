// Stand-in for JCEF's CefDownloadItem: the URL being downloaded.
package org.cef.callback;

public interface CefDownloadItem {
    String getURL();
}
