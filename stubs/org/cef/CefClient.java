// Stand-in for JCEF's CefClient: holds the one handler of each kind that was added (the browser
// stand-in calls them); the getters give a do-nothing adapter where none was added, or null for
// the handler kinds without an adapter (dialog, download).
package org.cef;

import org.cef.handler.CefContextMenuHandler;
import org.cef.handler.CefContextMenuHandlerAdapter;
import org.cef.handler.CefDialogHandler;
import org.cef.handler.CefDisplayHandler;
import org.cef.handler.CefDisplayHandlerAdapter;
import org.cef.handler.CefDownloadHandler;
import org.cef.handler.CefJSDialogHandler;
import org.cef.handler.CefJSDialogHandlerAdapter;
import org.cef.handler.CefLifeSpanHandler;
import org.cef.handler.CefLifeSpanHandlerAdapter;
import org.cef.handler.CefLoadHandler;
import org.cef.handler.CefLoadHandlerAdapter;
import org.cef.handler.CefPermissionHandler;
import org.cef.handler.CefPermissionHandlerAdapter;
import org.cef.handler.CefPrintHandler;
import org.cef.handler.CefPrintHandlerAdapter;
import org.cef.handler.CefRequestHandler;
import org.cef.handler.CefRequestHandlerAdapter;

public class CefClient {
    private CefLifeSpanHandler lifeSpan = new CefLifeSpanHandlerAdapter() {};
    private CefRequestHandler request = new CefRequestHandlerAdapter() {};
    private CefDialogHandler dialog;
    private CefPermissionHandler permission = new CefPermissionHandlerAdapter() {};
    private CefJSDialogHandler jsDialog = new CefJSDialogHandlerAdapter() {};
    private CefPrintHandler print = new CefPrintHandlerAdapter() {};
    private CefDownloadHandler download;
    private CefContextMenuHandler contextMenu = new CefContextMenuHandlerAdapter() {};
    private CefDisplayHandler display = new CefDisplayHandlerAdapter() {};
    private CefLoadHandler load = new CefLoadHandlerAdapter() {};
    private boolean disposed;

    /**
     * Each add here replaces whatever handler of that kind was set before; JCEF's CefClient keeps
     * the first handler of a kind and ignores later ones.
     */
    public CefClient addLifeSpanHandler(CefLifeSpanHandler handler) { lifeSpan = handler; return this; }
    public CefClient addRequestHandler(CefRequestHandler handler) { request = handler; return this; }
    public CefClient addDialogHandler(CefDialogHandler handler) { dialog = handler; return this; }
    public CefClient addPermissionHandler(CefPermissionHandler handler) { permission = handler; return this; }
    public CefClient addJSDialogHandler(CefJSDialogHandler handler) { jsDialog = handler; return this; }
    public CefClient addPrintHandler(CefPrintHandler handler) { print = handler; return this; }
    public CefClient addDownloadHandler(CefDownloadHandler handler) { download = handler; return this; }
    public CefClient addContextMenuHandler(CefContextMenuHandler handler) { contextMenu = handler; return this; }
    public CefClient addDisplayHandler(CefDisplayHandler handler) { display = handler; return this; }
    public CefClient addLoadHandler(CefLoadHandler handler) { load = handler; return this; }

    public CefLifeSpanHandler lifeSpanHandler() { return lifeSpan; }
    public CefRequestHandler requestHandler() { return request; }
    public CefDialogHandler dialogHandler() { return dialog; }
    public CefPermissionHandler permissionHandler() { return permission; }
    public CefJSDialogHandler jsDialogHandler() { return jsDialog; }
    public CefPrintHandler printHandler() { return print; }
    public CefDownloadHandler downloadHandler() { return download; }
    public CefContextMenuHandler contextMenuHandler() { return contextMenu; }
    public CefDisplayHandler displayHandler() { return display; }
    public CefLoadHandler loadHandler() { return load; }

    /**
     * Only raises the flag; JCEF's dispose also closes the client's browsers.
     */
    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
