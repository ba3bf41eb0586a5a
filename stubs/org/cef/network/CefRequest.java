// Stand-in for JCEF's CefRequest: the requested URL, and how a navigation started (TransitionType).
package org.cef.network;

public class CefRequest {
    private final String url;

    public CefRequest(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    /**
     * JCEF's enum has more values than these.
     */
    public enum TransitionType {
        TT_LINK,
        TT_EXPLICIT,
        TT_RELOAD,
        TT_FORWARD_BACK
    }
}
