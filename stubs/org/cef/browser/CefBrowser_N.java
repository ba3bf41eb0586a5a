// Stand-in for JCEF's CefBrowser_N, the native browser base: holds the browser settings (settings_,
// the field the mod's CefBrowserSettingsAccessor mixin reads) and the DevTools client.
package org.cef.browser;

import org.cef.CefBrowserSettings;

public abstract class CefBrowser_N implements CefBrowser {
    protected final CefBrowserSettings settings_ = new CefBrowserSettings();
    private final CefDevToolsClient devTools = new CefDevToolsClient();

    @Override
    public CefDevToolsClient getDevToolsClient() {
        return devTools;
    }

    /**
     * Always the global context here; JCEF returns the browser's own context.
     */
    @Override
    public CefRequestContext getRequestContext() {
        return CefRequestContext.getGlobalContext();
    }
}
