// Stand-in for Rinku's client wrapper: the CefClient, with the handlers added through Rinku passed on
// to it.
package de.keksuccino.rinku;

import org.cef.CefClient;
import org.cef.handler.CefContextMenuHandler;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefDownloadHandler;
import org.cef.handler.CefLoadHandler;

public class RinkuClient {
    private final CefClient handle;

    public RinkuClient(CefClient handle) {
        this.handle = handle;
    }

    public CefClient getHandle() { return handle; }
    public void addDownloadHandler(CefDownloadHandler handler) { handle.addDownloadHandler(handler); }
    public void addContextMenuHandler(CefContextMenuHandler handler) { handle.addContextMenuHandler(handler); }
    public void addDisplayHandler(CefDisplayHandler handler) { handle.addDisplayHandler(handler); }
    public void addLoadHandler(CefLoadHandler handler) { handle.addLoadHandler(handler); }
}
