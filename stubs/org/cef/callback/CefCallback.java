// Stand-in for JCEF's CefCallback: continues a resource request.
package org.cef.callback;

public interface CefCallback {
    void Continue();
}
