// Stand-in for JCEF's CefBeforeDownloadCallback: decides where a download goes.
package org.cef.callback;

public interface CefBeforeDownloadCallback {
}
