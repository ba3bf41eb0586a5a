// Stand-in for JCEF's CefDevToolsClient: method calls are logged in calls and answered at once with
// "{}"; the host sends protocol events to the listeners with fireEvent.
package org.cef.browser;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

public class CefDevToolsClient {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public CompletableFuture<String> executeDevToolsMethod(String method) {
        return executeDevToolsMethod(method, null);
    }

    public CompletableFuture<String> executeDevToolsMethod(String method, String parametersAsJson) {
        calls.add(parametersAsJson == null ? method : method + " " + parametersAsJson);
        return CompletableFuture.completedFuture("{}");
    }

    public void fireEvent(String method, String parametersAsJson) {
        for (EventListener listener : listeners) listener.onEvent(method, parametersAsJson);
    }

    @FunctionalInterface
    public interface EventListener {
        void onEvent(String method, String parametersAsJson);
    }
}
