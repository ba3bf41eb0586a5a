// Stand-in for JCEF's CefBrowser: the browser calls the handlers make on the browser they are given.
package org.cef.browser;

public interface CefBrowser {
    void loadURL(String url);

    String getURL();

    void setAudioMuted(boolean mute);

    CefRequestContext getRequestContext();

    CefDevToolsClient getDevToolsClient();
}
