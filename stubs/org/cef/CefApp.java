// Stand-in for JCEF's CefApp: makes clients.
package org.cef;

public class CefApp {
    public CefClient createClient() {
        return new CefClient();
    }
}
