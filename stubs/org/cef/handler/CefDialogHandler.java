// Stand-in for JCEF's CefDialogHandler: file dialogs (both forms JCEF has had), with FileDialogMode.
package org.cef.handler;

import java.util.Vector;

import org.cef.browser.CefBrowser;
import org.cef.callback.CefFileDialogCallback;

/**
 * Both onFileDialog forms are abstract here, so an implementer must define both, while JCEF
 * declares only one.
 */
public interface CefDialogHandler {
    boolean onFileDialog(CefBrowser browser, FileDialogMode mode, String title, String defaultFilePath, Vector<String> acceptFilters,
                         CefFileDialogCallback callback);

    boolean onFileDialog(CefBrowser browser, FileDialogMode mode, String title, String defaultFilePath, Vector<String> acceptFilters,
                         Vector<String> acceptExtensions, Vector<String> acceptDescriptions, CefFileDialogCallback callback);

    enum FileDialogMode {
        FILE_DIALOG_OPEN,
        FILE_DIALOG_OPEN_MULTIPLE,
        FILE_DIALOG_OPEN_FOLDER,
        FILE_DIALOG_SAVE
    }
}
