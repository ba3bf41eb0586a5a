/*
 * Holds the URL rules for the in-game browser. navigation accepts only about:blank or http and
 * https URLs with a host and no user info; resource adds data, blob and WebSocket prefixes for
 * subresources; address turns typed input into a URL or a HOME search. Rejection is a false or
 * null return, never a thrown exception.
 */
package com.zaltarel.client.browser;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class MonitorPolicy {
    public static final String HOME = "https://duckduckgo.com/";
    public static final String CHECK = "https://bubbles.invalid/monitor-check";

    private MonitorPolicy() {}

    public static boolean navigation(String url) {
        if (url == null || url.length() > 4096 || url.indexOf('\\') >= 0) return false;
        if (url.equals("about:blank")) return true;
        if (url.codePoints().anyMatch(c -> c < 32 || c == 127)) return false;
        try {
            URI uri = URI.create(url);
            String scheme = uri.getScheme();
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && uri.getHost() != null && uri.getRawUserInfo() == null;
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    public static boolean resource(String url) {
        return navigation(url) || url != null && (url.startsWith("data:")
            || url.startsWith("blob:") || url.startsWith("wss://") || url.startsWith("ws://"));
    }

    public static String address(String input) {
        if (input == null || input.isBlank()) return HOME;
        String value = input.strip();
        if (value.length() > 2048) return null;

        if (value.matches("(?i)^[a-z][a-z0-9+.-]*:.*") && !value.matches("^(?:[^/: ]+\\.[^/: ]+|(?i:localhost)):\\d+.*")) {
            return navigation(value) ? value : null;
        }
        if (!value.contains(" ") && (value.contains(".") || value.toLowerCase(Locale.ROOT).startsWith("localhost"))) {
            String url = "https://" + value;
            return navigation(url) ? url : null;
        }
        // Other input becomes a search: hello world gives ?q=hello+world.
        return HOME + "?q=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
