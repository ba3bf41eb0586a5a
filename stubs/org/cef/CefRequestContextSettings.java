// Stand-in for JCEF's CefRequestContextSettings: the cache settings the code sets.
package org.cef;

public class CefRequestContextSettings {
    public String cache_path;
    public boolean persist_session_cookies;
}
