// Stand-in for JCEF's CefJSDialogHandler: alert / confirm / prompt (JSDialogType) and before-unload dialogs.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.callback.CefJSDialogCallback;
import org.cef.misc.BoolRef;

/**
 * JCEF's interface also declares onResetDialogState and onDialogClosed, which this stub omits.
 */
public interface CefJSDialogHandler {
    boolean onJSDialog(CefBrowser browser, String originUrl, JSDialogType dialogType, String messageText, String defaultPromptText,
                       CefJSDialogCallback callback, BoolRef suppressMessage);

    boolean onBeforeUnloadDialog(CefBrowser browser, String messageText, boolean isReload, CefJSDialogCallback callback);

    enum JSDialogType {
        JSDIALOGTYPE_ALERT,
        JSDIALOGTYPE_CONFIRM,
        JSDIALOGTYPE_PROMPT
    }
}
