// Stand-in for JCEF's CefFrame: a frame's URL and whether it is the main frame.
package org.cef.browser;

public class CefFrame {
    private final boolean main;
    private final String url;

    public CefFrame(boolean main, String url) {
        this.main = main;
        this.url = url;
    }

    public boolean isMain() { return main; }
    public String getURL() { return url; }
}
