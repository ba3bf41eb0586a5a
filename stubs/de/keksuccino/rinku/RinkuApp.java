// Stand-in for Rinku's app object (Rinku.getApp(); the code never names its class): wraps the CefApp.
package de.keksuccino.rinku;

import org.cef.CefApp;

public final class RinkuApp {
    private final CefApp handle = new CefApp();

    public CefApp getHandle() {
        return handle;
    }
}
