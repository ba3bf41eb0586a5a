/*
 * Runs an embedded CEF browser through Rinku under a fixed lockdown and exposes its state as
 * volatile fields for other code to read. The constructor registers handlers that refuse file
 * dialogs, downloads, printing, permission requests, external protocols and context menus. It
 * sends popups and new-tab requests back through navigate, which checks each URL with
 * MonitorPolicy. No page is loaded until onAfterCreated finishes a DevTools setup chain and sets
 * contained, and until then the requested URL waits in pendingUrl. The frame-rate, visibility,
 * mute and zoom setters remember the last value so repeated calls don't reach the engine, and
 * close does its teardown once.
 */
package com.zaltarel.client.browser;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.keksuccino.rinku.Rinku;
import de.keksuccino.rinku.RinkuBrowser;
import de.keksuccino.rinku.RinkuClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import net.minecraft.class_310;

import org.cef.CefClient;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefDevToolsClient;
import org.cef.browser.CefFrame;
import org.cef.callback.CefBeforeDownloadCallback;
import org.cef.callback.CefCallback;
import org.cef.callback.CefContextMenuParams;
import org.cef.callback.CefDownloadItem;
import org.cef.callback.CefDownloadItemCallback;
import org.cef.callback.CefFileDialogCallback;
import org.cef.callback.CefJSDialogCallback;
import org.cef.callback.CefMediaAccessCallback;
import org.cef.callback.CefMenuModel;
import org.cef.callback.CefPermissionPromptCallback;
import org.cef.callback.CefPrintDialogCallback;
import org.cef.handler.CefContextMenuHandlerAdapter;
import org.cef.handler.CefDialogHandler;
import org.cef.handler.CefDisplayHandlerAdapter;
import org.cef.handler.CefDownloadHandler;
import org.cef.handler.CefJSDialogHandler;
import org.cef.handler.CefJSDialogHandlerAdapter;
import org.cef.handler.CefLifeSpanHandlerAdapter;
import org.cef.handler.CefLoadHandler;
import org.cef.handler.CefLoadHandlerAdapter;
import org.cef.handler.CefPermissionHandlerAdapter;
import org.cef.handler.CefPrintHandlerAdapter;
import org.cef.handler.CefRequestHandler;
import org.cef.handler.CefRequestHandlerAdapter;
import org.cef.handler.CefResourceHandler;
import org.cef.handler.CefResourceRequestHandler;
import org.cef.handler.CefResourceRequestHandlerAdapter;
import org.cef.misc.BoolRef;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

public final class MonitorBrowser implements AutoCloseable {
    private final RinkuClient client;
    private final RinkuBrowser browser;
    /**
     * Set once by close and checked by queued loads and by the setup completion, so neither
     * touches the browser after closing.
     */
    private volatile boolean closed;
    /**
     * URL to load once containment completes; navigate overwrites it before queueing, so a
     * navigation requested before setup finished is the one loaded when it does.
     */
    private volatile String pendingUrl;
    /**
     * Stays false if the printing preference or any DevTools setup step fails, and while false
     * neither the initial load nor navigate loads anything.
     */
    public volatile boolean contained;
    public volatile String title = "Bubbles Browser";
    public volatile String address = MonitorPolicy.HOME;
    public volatile String notice = "";
    public volatile boolean loading;
    public volatile int statusCode;
    public volatile int blockedRequests;
    public volatile int popupRequests;
    /**
     * -1 and null mean never applied, so the first setter call always reaches the engine;
     * zoom(100) right after construction applies level 0.
     */
    private int fps = -1;
    private int zoom = -1;
    private Boolean muted;
    private Boolean visible;

    public MonitorBrowser(String start, int width, int height) {
        if (!Rinku.isInitialized()) throw new IllegalStateException("Browser engine is not ready");
        client = new RinkuClient(Rinku.getApp().getHandle().createClient());
        // An invalid start URL falls back to HOME rather than failing construction.
        pendingUrl = MonitorPolicy.navigation(start) ? start : MonitorPolicy.HOME;
        CefClient handle = client.getHandle();
        handle.addLifeSpanHandler(new CefLifeSpanHandlerAdapter() {
            public void onAfterCreated(CefBrowser b) {
                b.setAudioMuted(true);
                // A non-blank error string from setPreference ends setup before the DevTools chain
                // starts, leaving contained false.
                String error = b.getRequestContext().setPreference("printing.enabled", false);
                if (error != null && !error.isBlank()) {
                    notice = "Browser policy failed: printing / Ошибка ограничений браузера";
                    return;
                }
                CefDevToolsClient protocol = b.getDevToolsClient();
                // A file chooser event only counts as a block, since the intercept set below asks
                // for such dialogs to be cancelled.
                protocol.addEventListener((method, params) -> {
                    if (method.equals("Page.fileChooserOpened")) blocked();
                    // A window open made with userGesture true and a url field is counted as a
                    // popup and reopened in this same browser through navigate; other window opens
                    // are ignored here.
                    if (method.equals("Page.windowOpen")) {
                        JsonObject event = JsonParser.parseString(params).getAsJsonObject();
                        if (event.has("userGesture") && event.get("userGesture").getAsBoolean() && event.has("url")) {
                            popupRequests++;
                            navigate(event.get("url").getAsString());
                        }
                    }
                });
                // Each setup step starts only after the previous one completes, all on the
                // class_310.method_1551() executor; a failure at any step skips the later steps
                // and reaches the completion handler.
                protocol.executeDevToolsMethod("Page.enable")
                    .thenComposeAsync(ignored -> protocol.executeDevToolsMethod(
                        "Page.setInterceptFileChooserDialog", "{\"enabled\":true,\"cancel\":true}"),
                        class_310.method_1551())
                    .thenComposeAsync(ignored -> protocol.executeDevToolsMethod(
                        "Emulation.setEmulatedMedia",
                        "{\"features\":[{\"name\":\"prefers-color-scheme\",\"value\":\"dark\"}]}"),
                        class_310.method_1551())
                    .whenCompleteAsync((result, failure) -> {
                        // Closing before setup ends leaves the browser unloaded.
                        if (closed) return;
                        if (failure != null) {
                            notice = "Browser containment failed / Ошибка изоляции браузера";
                            return;
                        }
                        // Set before loadURL so navigate calls queued from here on load directly.
                        contained = true;
                        b.loadURL(pendingUrl);
                    }, class_310.method_1551());
            }
            // Returning true cancels the popup window; its URL instead replaces the current page
            // if policy allows it.
            public boolean onBeforePopup(CefBrowser b, CefFrame f, String url, String name) {
                popupRequests++;
                navigate(url);
                return true;
            }
        });
        handle.addRequestHandler(new CefRequestHandlerAdapter() {
            // Returning true cancels the navigation, so any URL that MonitorPolicy.navigation
            // rejects, redirects included, is stopped and counted.
            public boolean onBeforeBrowse(CefBrowser b, CefFrame f, CefRequest request, boolean gesture, boolean redirect) {
                boolean blocked = !MonitorPolicy.navigation(request.getURL());
                if (blocked) blocked();
                return blocked;
            }

            public boolean onOpenURLFromTab(CefBrowser b, CefFrame f, String url, boolean gesture) {
                navigate(url);
                return true;
            }

            public CefResourceRequestHandler getResourceRequestHandler(CefBrowser b, CefFrame f, CefRequest request, boolean navigation, boolean download, String initiator, BoolRef disableDefault) {
                return new CefResourceRequestHandlerAdapter() {
                    public boolean onBeforeResourceLoad(CefBrowser browser, CefFrame frame, CefRequest r) {
                        return !MonitorPolicy.resource(r.getURL());
                    }
                    public void onProtocolExecution(CefBrowser b, CefFrame f, CefRequest r, BoolRef allow) {
                        allow.set(false);
                        blocked();
                    }
                    // Only the exact CHECK URL is served from the bundled page; null leaves every
                    // other request to default handling.
                    public CefResourceHandler getResourceHandler(CefBrowser b, CefFrame f, CefRequest r) {
                        return MonitorPolicy.CHECK.equals(r.getURL()) ? new CheckPage() : null;
                    }
                };
            }

            public void onRenderProcessTerminated(CefBrowser b, CefRequestHandler.TerminationStatus status, int code, String error) {
                notice = "Browser stopped. Press reload / Браузер остановлен. Нажми обновить";
                loading = false;
            }
        });
        // Both overloads cancel on the class_310.method_1551() executor rather than inline and
        // return true to mark the dialog handled.
        handle.addDialogHandler(new CefDialogHandler() {
            public boolean onFileDialog(CefBrowser b, CefDialogHandler.FileDialogMode mode, String title, String path, Vector<String> filters, CefFileDialogCallback callback) {
                class_310.method_1551().execute(callback::Cancel);
                blocked();
                return true;
            }
            public boolean onFileDialog(CefBrowser b, CefDialogHandler.FileDialogMode mode, String title, String path, Vector<String> filters, Vector<String> extensions, Vector<String> descriptions, CefFileDialogCallback callback) {
                class_310.method_1551().execute(callback::Cancel);
                blocked();
                return true;
            }
        });
        // Permission requests are answered at once and counted as blocks; media access is
        // cancelled outright.
        handle.addPermissionHandler(new CefPermissionHandlerAdapter() {
            public boolean onRequestMediaAccessPermission(CefBrowser b, CefFrame f, String origin, int permissions, CefMediaAccessCallback callback) {
                callback.Cancel();
                blocked();
                return true;
            }

            public boolean onShowPermissionPrompt(CefBrowser b, long id, String origin, int permissions, CefPermissionPromptCallback callback) {
                callback.Continue(2);
                blocked();
                return true;
            }
        });
        handle.addJSDialogHandler(new CefJSDialogHandlerAdapter() {
            // The message, cleaned and cut to 100 characters, becomes the notice; only alerts are
            // continued with true, so confirm and prompt dialogs get false and an empty reply.
            public boolean onJSDialog(CefBrowser b, String origin, CefJSDialogHandler.JSDialogType type, String message, String prompt, CefJSDialogCallback callback, BoolRef suppress) {
                notice = shortText(message, 100);
                callback.Continue(type == CefJSDialogHandler.JSDialogType.JSDIALOGTYPE_ALERT, "");
                return true;
            }
            // Leave-page prompts are always accepted so navigation does not stall on them.
            public boolean onBeforeUnloadDialog(CefBrowser b, String message, boolean reload, CefJSDialogCallback callback) {
                callback.Continue(true, "");
                return true;
            }
        });
        handle.addPrintHandler(new CefPrintHandlerAdapter() {
            public boolean onPrintDialog(CefBrowser b, boolean selection, CefPrintDialogCallback callback) {
                callback.cancel();
                blocked();
                return true;
            }
        });
        // Downloads are refused at canDownload; one that still reaches
        // onBeforeDownloadWithDecision is counted and cb is never called, and any item that
        // reports an update is cancelled.
        client.addDownloadHandler(new CefDownloadHandler() {
            public boolean canDownload(CefBrowser b, String url, String method) { blocked(); return false; }
            public boolean onBeforeDownloadWithDecision(CefBrowser b, CefDownloadItem item, String name, CefBeforeDownloadCallback cb) { blocked(); return true; }
            public void onDownloadUpdated(CefBrowser b, CefDownloadItem item, CefDownloadItemCallback callback) { callback.cancel(); }
        });
        client.addContextMenuHandler(new CefContextMenuHandlerAdapter() {
            // Clearing the model leaves the context menu with no entries.
            public void onBeforeContextMenu(CefBrowser b, CefFrame f, CefContextMenuParams params, CefMenuModel model) { model.clear(); }
        });
        client.addDisplayHandler(new CefDisplayHandlerAdapter() {
            public void onTitleChange(CefBrowser b, String value) { title = shortText(value, 150); }
            // Only main-frame changes update address, cut to 4096 characters, the same cap
            // navigation accepts.
            public void onAddressChange(CefBrowser b, CefFrame f, String value) { if (f.isMain()) address = shortText(value, 4096); }
            // Returning true marks the tooltip as handled, so CEF shows nothing of its own.
            public boolean onTooltip(CefBrowser b, String text) { return true; }
        });
        client.addLoadHandler(new CefLoadHandlerAdapter() {
            // statusCode reads 0 while the main frame loads and holds the code from onLoadEnd
            // afterward.
            public void onLoadStart(CefBrowser b, CefFrame f, CefRequest.TransitionType transition) { if (f.isMain()) statusCode = 0; }
            public void onLoadingStateChange(CefBrowser b, boolean active, boolean back, boolean forward) { loading = active; }
            public void onLoadEnd(CefBrowser b, CefFrame f, int code) { if (f.isMain()) statusCode = code; }
            // Aborted loads keep the existing notice instead of replacing it with the abort error.
            public void onLoadError(CefBrowser b, CefFrame f, CefLoadHandler.ErrorCode code, String error, String url) {
                if (f.isMain() && code != CefLoadHandler.ErrorCode.ERR_ABORTED) { notice = shortText(error, 100); loading = false; }
            }
        });
        // All surface settings are applied before createImmediately; audio is muted here as well
        // as in onAfterCreated.
        browser = new MonitorSurface(client);
        browser.useBrowserControls(false);
        browser.setCursorChangeListener(cursor -> {});
        browser.setCloseAllowed();
        browser.resize(width, height);
        browser.createImmediately();
        browser.setAudioMuted(true);
    }

    public RinkuBrowser surface() { return browser; }
    /**
     * Rejected URLs only count a block. Accepted ones go into pendingUrl at once and are loaded on
     * the class_310.method_1551() executor only if the browser is still open and contained;
     * otherwise setup completion loads the stored URL later.
     */
    public void navigate(String url) {
        if (!MonitorPolicy.navigation(url)) { blocked(); return; }
        pendingUrl = url;
        class_310.method_1551().execute(() -> {
            if (!closed && contained) { notice = ""; browser.loadURL(url); }
        });
    }
    /**
     * Each setter skips the engine when the browser is invalid or the value equals the last one
     * applied; visibility and mute compare the cached Boolean only after the null check.
     */
    public void frameRate(int value) { if (browser.isValid() && fps != value) browser.setWindowlessFrameRate(fps = value); }
    public void visibility(boolean value) { if (browser.isValid() && (visible == null || visible != value)) browser.setWindowVisibility(visible = value); }
    public void mute(boolean value) { if (browser.isValid() && (muted == null || muted != value)) browser.setAudioMuted(muted = value); }
    /**
     * Example: 144 percent gives log(1.44)/log(1.2) = 2, 100 gives 0, and 69 gives about -2.04.
     */
    public void zoom(int value) {
        if (browser.isValid() && zoom != value) {
            zoom = value;
            // Percent to CEF zoom level, which scales by 1.2 per step
            browser.setZoomLevel(Math.log(value / 100.0) / Math.log(1.2));
        }
    }
    /**
     * Called from engine callbacks and from navigate; it only counts and sets the shared notice
     * and cancels nothing itself.
     */
    public void blocked() { blockedRequests++; notice = "Only in-game browsing / Только внутри игры"; }
    /**
     * Null becomes empty, and control characters and § turn into spaces before the cut, so ab§c
     * with limit 3 gives ab and a space.
     */
    private static String shortText(String text, int limit) {
        if (text == null) return "";
        text = text.replaceAll("[\\p{Cntrl}§]", " ");
        return text.length() <= limit ? text : text.substring(0, limit);
    }

    @Override
    public void close() {
        // Repeat calls return here; setting closed first stops queued loads and the setup
        // completion from using the browser.
        if (closed) return;
        closed = true;
        // The browser is silenced and unfocused before it closes, and the client handle is
        // disposed only after the browser that uses it.
        browser.setAudioMuted(true);
        browser.setFocus(false);
        browser.close();
        client.getHandle().dispose();
    }

    /**
     * Serves the bundled check page for MonitorPolicy.CHECK; getResourceHandler creates a fresh
     * instance for each matching request.
     */
    private static final class CheckPage implements CefResourceHandler {
        private byte[] bytes = new byte[0];
        private int offset;
        /**
         * Reads the whole resource up front; a missing or unreadable file returns false, which
         * cancels the request.
         */
        public boolean processRequest(CefRequest request, CefCallback callback) {
            try (InputStream in = MonitorBrowser.class.getResourceAsStream("/assets/zaltarel/browser/check.html")) {
                if (in == null) return false;
                bytes = in.readAllBytes();
                callback.Continue();
                return true;
            } catch (IOException e) { return false; }
        }
        /**
         * The content length is the byte count loaded in processRequest, which must run first.
         */
        public void getResponseHeaders(CefResponse response, IntRef length, StringRef redirect) {
            response.setStatus(200);
            response.setMimeType("text/html");
            length.set(bytes.length);
        }
        /**
         * Copies at most max bytes per call from offset; a 3000-byte page read with max 1024
         * returns 1024, 1024 and 952, then 0 with false to end the response.
         */
        public boolean readResponse(byte[] out, int max, IntRef read, CefCallback callback) {
            int count = Math.min(max, bytes.length - offset);
            read.set(count);
            if (count <= 0) return false;
            System.arraycopy(bytes, offset, out, 0, count);
            offset += count;
            return true;
        }
        /**
         * Drops the buffer so a later readResponse copies nothing.
         */
        public void cancel() {
            bytes = new byte[0];
            offset = 0;
        }
    }
}
