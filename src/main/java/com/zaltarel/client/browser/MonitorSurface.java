/*
 * A Rinku browser surface that runs in its own request context, set not to persist session
 * cookies, and turns off clipboard access, DOM paste, script window closing and the Chrome status
 * and zoom bubbles. The context is created in the constructor, returned from getRequestContext and
 * disposed when the browser closes.
 */
package com.zaltarel.client.browser;

import com.zaltarel.client.mixin.CefBrowserSettingsAccessor;

import de.keksuccino.rinku.RinkuBrowser;
import de.keksuccino.rinku.RinkuClient;

import org.cef.CefBrowserSettings;
import org.cef.CefRequestContextSettings;
import org.cef.CefState;
import org.cef.browser.CefRequestContext;

final class MonitorSurface extends RinkuBrowser {
    private final CefRequestContext context;

    MonitorSurface(RinkuClient rinku) {
        super(rinku, "about:blank", false);
        CefRequestContextSettings settings = new CefRequestContextSettings();
        settings.cache_path = "";
        settings.persist_session_cookies = false;
        // This instance owns the context and releases it in onBeforeClose.
        context = CefRequestContext.createContext(settings, null);
        // The accessor interface is added by a mixin, so the cast has to go through Object.
        CefBrowserSettings browserSettings = ((CefBrowserSettingsAccessor) (Object) this).zaltarel$settings();
        browserSettings.javascript_access_clipboard = CefState.DISABLED;
        browserSettings.javascript_dom_paste = CefState.DISABLED;
        browserSettings.javascript_close_windows = CefState.DISABLED;
        browserSettings.chrome_status_bubble = CefState.DISABLED;
        browserSettings.chrome_zoom_bubble = CefState.DISABLED;
    }

    /**
     * When no context was created, the inherited request context is used instead.
     */
    @Override public CefRequestContext getRequestContext() { return context == null ? super.getRequestContext() : context; }

    @Override public void onBeforeClose() {
        // The finally block disposes the context even if the inherited close handling throws.
        try { super.onBeforeClose(); } finally { if (context != null) context.dispose(); }
    }
}
