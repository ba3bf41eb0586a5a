// Stand-in for JCEF's CefRequestContext: preferences set on it (setPreference answers null = no
// error) and whether it was disposed.
package org.cef.browser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cef.CefRequestContextSettings;

public class CefRequestContext {
    private static final CefRequestContext GLOBAL = new CefRequestContext(new CefRequestContextSettings());
    public final CefRequestContextSettings settings;
    public final Map<String, Object> preferences = new ConcurrentHashMap<>();
    private boolean disposed;

    private CefRequestContext(CefRequestContextSettings settings) {
        this.settings = settings;
    }

    public static CefRequestContext getGlobalContext() {
        return GLOBAL;
    }

    /** The handler (null in the code) is not used. */
    public static CefRequestContext createContext(CefRequestContextSettings settings, Object handler) {
        return new CefRequestContext(settings);
    }

    public String setPreference(String name, Object value) {
        preferences.put(name, value);
        return null;
    }

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
