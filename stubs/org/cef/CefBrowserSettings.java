// Stand-in for JCEF's CefBrowserSettings: the per-browser switches the code sets.
package org.cef;

public class CefBrowserSettings {
    public CefState javascript_access_clipboard = CefState.DEFAULT;
    public CefState javascript_dom_paste = CefState.DEFAULT;
    public CefState javascript_close_windows = CefState.DEFAULT;
    public CefState chrome_status_bubble = CefState.DEFAULT;
    public CefState chrome_zoom_bubble = CefState.DEFAULT;
}
