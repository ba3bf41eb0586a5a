// Stand-in for Rinku's RinkuBrowser: an off-screen browser with no engine, no rendering and no
// network. It keeps its URL, history (back, forward, reload), size, zoom, mute, focus and
// visibility, and as a page "loads" it calls the client's handlers in Chromium's order: request
// handler (onBeforeBrowse, then the resource request handler: onBeforeResourceLoad,
// getResourceHandler / onProtocolExecution), load handler (state, start, end or error) and display
// handler (address, title). A page comes from the mod's resource handler if it serves the URL,
// else from PAGES (URL -> HTML, set by the host), else it is empty; the title is the page's
// <title> or the URL; the status is the response's (200 for PAGES and empty pages). The fire...
// methods let the host raise the other callbacks (popups, dialogs, permissions, downloads, …) and
// return what the mod's handler answered.
package de.keksuccino.rinku;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2960;

import org.cef.CefClient;
import org.cef.browser.CefBrowser_N;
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
import org.cef.handler.CefDialogHandler;
import org.cef.handler.CefDownloadHandler;
import org.cef.handler.CefJSDialogHandler;
import org.cef.handler.CefLoadHandler;
import org.cef.handler.CefRequestHandler;
import org.cef.handler.CefResourceHandler;
import org.cef.handler.CefResourceRequestHandler;
import org.cef.misc.BoolRef;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefRequest;
import org.cef.network.CefResponse;

public class RinkuBrowser extends CefBrowser_N implements AutoCloseable {
    public static final Map<String, String> PAGES = new ConcurrentHashMap<>();
    private static final Set<String> WEB_SCHEMES = Set.of("http", "https", "about", "data", "file", "blob");
    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");
    private static final AtomicInteger IDS = new AtomicInteger();

    private final RinkuClient client;
    private final int id = IDS.incrementAndGet();
    private final List<String> history = new ArrayList<>();
    private int index = -1;
    private String url;
    private boolean valid, loading, textureReady, focused, muted, visible = true;
    private boolean closeAllowed, browserControls = true;
    private int width = 1, height = 1, frameRate = 30;
    private double zoomLevel;
    private IntConsumer cursorListener = cursor -> {};
    public String lastScript;
    public String lastInput;
    public int inputEvents;

    public RinkuBrowser(RinkuClient client, String url, boolean transparent) {
        this.client = client;
        this.url = url;
    }

    /** Creates the "native" browser: it becomes valid and the life span handler's onAfterCreated runs. */
    public void createImmediately() {
        if (valid) return;
        valid = true;
        // Runs onAfterCreated at once on the caller's thread, while JCEF creates the native
        // browser asynchronously and calls it later on CEF's UI thread.
        client.getHandle().lifeSpanHandler().onAfterCreated(this);
    }

    /**
     * The whole load, with every handler call, finishes on the caller's thread before this
     * returns, while JCEF's loadURL returns at once and the handlers run later on CEF's threads.
     */
    @Override
    public void loadURL(String url) {
        navigate(url, CefRequest.TransitionType.TT_EXPLICIT, -1);
    }

    public void reload() {
        if (index >= 0) navigate(history.get(index), CefRequest.TransitionType.TT_RELOAD, index);
    }

    public boolean canGoBack() { return index > 0; }
    public boolean canGoForward() { return index >= 0 && index < history.size() - 1; }

    public void goBack() {
        if (canGoBack()) navigate(history.get(index - 1), CefRequest.TransitionType.TT_FORWARD_BACK, index - 1);
    }

    public void goForward() {
        if (canGoForward()) navigate(history.get(index + 1), CefRequest.TransitionType.TT_FORWARD_BACK, index + 1);
    }

    /** One navigation; historyIndex -1 adds a history entry (dropping the forward ones). */
    private void navigate(String target, CefRequest.TransitionType transition, int historyIndex) {
        if (!valid || target == null) return;
        CefClient handle = client.getHandle();
        CefFrame frame = new CefFrame(true, target);
        CefRequest request = new CefRequest(target);
        CefRequestHandler requests = handle.requestHandler();
        if (requests.onBeforeBrowse(this, frame, request, false, false)) return;
        CefResourceRequestHandler resources = requests.getResourceRequestHandler(this, frame, request, true, false, "", new BoolRef());
        int colon = target.indexOf(':');
        String scheme = colon < 0 ? "" : target.substring(0, colon).toLowerCase();
        // Every scheme outside WEB_SCHEMES counts as external here, custom ones included, while
        // CEF would serve a scheme registered through a scheme handler factory.
        if (!WEB_SCHEMES.contains(scheme)) {
            // An external protocol: the OS would be asked; nothing is loaded.
            if (resources != null) resources.onProtocolExecution(this, frame, request, new BoolRef(false));
            return;
        }
        if (historyIndex < 0) {
            while (history.size() > index + 1) history.removeLast();
            history.add(target);
            index = history.size() - 1;
        } else {
            index = historyIndex;
        }
        url = target;
        CefLoadHandler load = handle.loadHandler();
        loading = true;
        load.onLoadingStateChange(this, true, canGoBack(), canGoForward());
        load.onLoadStart(this, frame, transition);
        handle.displayHandler().onAddressChange(this, frame, target);
        if (resources != null && resources.onBeforeResourceLoad(this, frame, request)) {
            load.onLoadError(this, frame, CefLoadHandler.ErrorCode.ERR_BLOCKED_BY_CLIENT, "net::ERR_BLOCKED_BY_CLIENT", target);
        } else {
            CefResourceHandler served = resources == null ? null : resources.getResourceHandler(this, frame, request);
            CefResponse response = new CefResponse();
            String html = served == null ? PAGES.getOrDefault(target, "") : serve(served, request, response);
            if (html == null) {
                load.onLoadError(this, frame, CefLoadHandler.ErrorCode.ERR_FAILED, "net::ERR_FAILED", target);
            } else {
                Matcher title = TITLE.matcher(html);
                handle.displayHandler().onTitleChange(this, title.find() ? title.group(1).strip() : target);
                textureReady = true;
                load.onLoadEnd(this, frame, response.getStatus());
            }
        }
        loading = false;
        load.onLoadingStateChange(this, false, canGoBack(), canGoForward());
    }

    /** Reads a response from a resource handler; null when it refuses the request. */
    private static String serve(CefResourceHandler handler, CefRequest request, CefResponse response) {
        // The read goes on at once with callbacks that do nothing, while CEF waits for
        // processRequest's callback to Continue before asking for headers.
        if (!handler.processRequest(request, () -> {})) return null;
        // The response length and redirect URL the handler sets are ignored here, while CEF would
        // follow such a redirect.
        handler.getResponseHeaders(response, new IntRef(), new StringRef());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        IntRef read = new IntRef();
        while (handler.readResponse(chunk, chunk.length, read, () -> {})) out.write(chunk, 0, read.get());
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override public String getURL() { return url; }
    public boolean isLoading() { return loading; }
    public boolean isValid() { return valid; }
    public boolean isTextureReady() { return valid && textureReady; }
    public boolean isWindowRenderingDisabled() { return true; }
    public int getIdentifier() { return id; }
    public class_2960 getTextureIdentifier() { return class_2960.method_60655("rinku", "browser/" + id); }

    public void resize(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setZoomLevel(double level) { zoomLevel = level; }
    public double getZoomLevel() { return zoomLevel; }
    @Override public void setAudioMuted(boolean mute) { muted = mute; }
    public boolean isAudioMuted() { return muted; }
    public void setFocus(boolean focus) { focused = focus; }
    public boolean hasFocus() { return focused; }
    public void setWindowVisibility(boolean visible) { this.visible = visible; }
    public boolean isWindowVisible() { return visible; }
    public void setWindowlessFrameRate(int rate) { frameRate = rate; }
    public int getWindowlessFrameRate() { return frameRate; }
    public void useBrowserControls(boolean use) { browserControls = use; }
    public boolean usesBrowserControls() { return browserControls; }
    public void setCloseAllowed() { closeAllowed = true; }
    public boolean isCloseAllowed() { return closeAllowed; }
    public void setCursorChangeListener(IntConsumer listener) { cursorListener = listener; }

    /** There is no script engine: the script is only kept. */
    public void executeJavaScript(String code, String scriptUrl, int line) { lastScript = code; }

    public void sendMouseMove(int x, int y) { input("move " + x + " " + y); }
    public void sendMousePress(int x, int y, int button) { input("press " + x + " " + y + " " + button); }
    public void sendMouseRelease(int x, int y, int button) { input("release " + x + " " + y + " " + button); }
    public void sendMouseWheel(int x, int y, double amount, int modifiers) { input("wheel " + x + " " + y + " " + amount); }
    public void sendKeyPress(int key, int scanCode, int modifiers) { input("key press " + key + " " + modifiers); }
    public void sendKeyRelease(int key, int scanCode, int modifiers) { input("key release " + key + " " + modifiers); }
    public void sendKeyTyped(char character, int modifiers) { input("typed " + character); }
    public void sendCaptureLostEvent() { input("capture lost"); }

    private void input(String event) {
        lastInput = event;
        inputEvents++;
    }

    /** Called as the native browser goes away. */
    public void onBeforeClose() {
    }

    @Override
    public void close() {
        if (!valid) return;
        valid = false;
        textureReady = false;
        // The client's life span handler gets no onBeforeClose here, while JCEF calls it as a
        // browser closes.
        onBeforeClose();
    }

    // Host: raising the other callbacks. Each returns "<handled> <answer>" (the handler's result and
    // what it answered through the callback, "none" if nothing).

    public String fireCursorChange(int cursor) { cursorListener.accept(cursor); return "true none"; }
    public String firePopup(String target) { return answer(client.getHandle().lifeSpanHandler().onBeforePopup(this, frame(), target, ""), new Answer()); }
    public String fireOpenUrlFromTab(String target) { return answer(client.getHandle().requestHandler().onOpenURLFromTab(this, frame(), target, true), new Answer()); }
    public String fireTitle(String title) { client.getHandle().displayHandler().onTitleChange(this, title); return "true none"; }
    public String fireTooltip(String text) { return answer(client.getHandle().displayHandler().onTooltip(this, text), new Answer()); }

    public String fireJSDialog(CefJSDialogHandler.JSDialogType type, String message) {
        Answer a = new Answer();
        return answer(client.getHandle().jsDialogHandler().onJSDialog(this, url, type, message, "", a, new BoolRef()), a);
    }

    public String fireBeforeUnload(String message, boolean reload) {
        Answer a = new Answer();
        return answer(client.getHandle().jsDialogHandler().onBeforeUnloadDialog(this, message, reload, a), a);
    }

    public String fireFileDialog() {
        CefDialogHandler dialogs = client.getHandle().dialogHandler();
        Answer a = new Answer();
        return dialogs == null ? "false none" : answer(dialogs.onFileDialog(this, CefDialogHandler.FileDialogMode.FILE_DIALOG_OPEN, "", "",
                new Vector<>(), new Vector<>(), new Vector<>(), a), a);
    }

    public String fireMediaAccess(String origin, int permissions) {
        Answer a = new Answer();
        return answer(client.getHandle().permissionHandler().onRequestMediaAccessPermission(this, frame(), origin, permissions, a), a);
    }

    public String firePermissionPrompt(String origin, int permissions) {
        Answer a = new Answer();
        // Every prompt gets id 1 here, while CEF gives each prompt its own id.
        return answer(client.getHandle().permissionHandler().onShowPermissionPrompt(this, 1, origin, permissions, a), a);
    }

    public String firePrint() {
        Answer a = new Answer();
        return answer(client.getHandle().printHandler().onPrintDialog(this, false, a), a);
    }

    /** Asks canDownload; a download it allows goes on to onBeforeDownloadWithDecision and one onDownloadUpdated. */
    public String fireDownload(String target) {
        CefDownloadHandler downloads = client.getHandle().downloadHandler();
        if (downloads == null) return "false none";
        Answer a = new Answer(target);
        if (!downloads.canDownload(this, target, "GET")) return answer(false, a);
        boolean handled = downloads.onBeforeDownloadWithDecision(this, a, target.substring(target.lastIndexOf('/') + 1), a);
        downloads.onDownloadUpdated(this, a, a);
        return answer(handled, a);
    }

    public String fireContextMenu() {
        Answer a = new Answer();
        client.getHandle().contextMenuHandler().onBeforeContextMenu(this, frame(), a, a);
        return answer(true, a);
    }

    public String fireRenderProcessTerminated() {
        client.getHandle().requestHandler().onRenderProcessTerminated(this, CefRequestHandler.TerminationStatus.TS_PROCESS_CRASHED, 0, "crashed");
        return "true none";
    }

    private CefFrame frame() {
        return new CefFrame(true, url);
    }

    private static String answer(boolean handled, Answer answer) {
        return handled + " " + answer.value;
    }

    /** Records the last answer given through any callback kind. */
    private static final class Answer implements CefCallback, CefFileDialogCallback, CefMediaAccessCallback, CefPermissionPromptCallback,
            CefJSDialogCallback, CefPrintDialogCallback, CefDownloadItemCallback, CefBeforeDownloadCallback, CefDownloadItem,
            CefContextMenuParams, CefMenuModel {
        private final String target;
        String value = "none";

        Answer() {
            this("");
        }

        Answer(String target) {
            this.target = target;
        }

        @Override public void Continue() { value = "Continue"; }
        @Override public void Cancel() { value = "Cancel"; }
        @Override public void Continue(int result) { value = "Continue(" + result + ")"; }
        @Override public void Continue(boolean success, String userInput) { value = "Continue(" + success + ", " + userInput + ")"; }
        @Override public void cancel() { value = "cancel"; }
        @Override public boolean clear() { value = "clear"; return true; }
        @Override public String getURL() { return target; }
    }
}
