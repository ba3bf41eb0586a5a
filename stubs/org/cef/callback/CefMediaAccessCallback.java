// Stand-in for JCEF's CefMediaAccessCallback: answers a media access request.
package org.cef.callback;

public interface CefMediaAccessCallback {
    void Cancel();
}
