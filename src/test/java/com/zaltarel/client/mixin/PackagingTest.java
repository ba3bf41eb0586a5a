/*
 * Checks what a Fabric loader would read from the built classes: the mixin configurations that
 * fabric.mod.json names, compared against the compiled mixin classes, and the HTML the browser's
 * check page serves. The json helper loads any classpath resource as a JSON object. The first test
 * uses it once for fabric.mod.json and once for each configuration named there. The second test
 * drives a CefResourceHandler through its request, header and read calls in that order.
 */
package com.zaltarel.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.cef.handler.CefResourceHandler;
import org.cef.misc.IntRef;
import org.cef.misc.StringRef;
import org.cef.network.CefResponse;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** What a Fabric host reads: the mixin configurations fabric.mod.json names, and the browser's check page. */
class PackagingTest {
    /**
     * The resource is resolved from the classpath root. A missing resource leaves in null, and the
     * InputStreamReader constructor then throws before anything is parsed.
     */
    private static JsonObject json(String resource) throws Exception {
        try (var in = PackagingTest.class.getResourceAsStream("/" + resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    void fabricModJsonNamesConfigurationsListingEveryMixinOnce() throws Exception {
        List<String> listed = new ArrayList<>();
        // Only the configuration listing CefBrowserSettingsAccessor sets this. It passes only if
        // that configuration is not required and lists that one accessor alone, so a failed apply
        // cannot take other mixins with it.
        boolean optionalRinku = false;
        for (JsonElement name : json("fabric.mod.json").getAsJsonArray("mixins")) {
            JsonObject config = json(name.getAsString());
            assertEquals("com.zaltarel.client.mixin", config.get("package").getAsString());
            config.getAsJsonArray("client").forEach(mixin -> listed.add(mixin.getAsString()));
            // The match is on the array's JSON text, so any client entry containing that name
            // picks this branch. Every other configuration must be required.
            if (config.getAsJsonArray("client").toString().contains("CefBrowserSettingsAccessor"))
                optionalRinku = !config.get("required").getAsBoolean() && config.getAsJsonArray("client").size() == 1;
            else assertTrue(config.get("required").getAsBoolean());
        }
        assertTrue(optionalRinku, "Rinku's accessor may fail to apply without stopping the game");
        // The directory is resolved from where CameraMixin was loaded, so it is the class output
        // that holds the compiled mixin package.
        Path dir = Path.of(CameraMixin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("com/zaltarel/client/mixin");
        TreeSet<String> compiled = new TreeSet<>();
        try (Stream<Path> files = Files.list(dir)) {
            // Names containing $ are nested or anonymous classes and are left out. The .class
            // suffix is stripped so the names match the simple names the configurations list.
            files.map(f -> f.getFileName().toString()).filter(f -> f.endsWith(".class") && !f.contains("$")).forEach(f -> compiled.add(f.replace(".class", "")));
        }
        // Set equality catches a mixin that is missing from the configurations or listed but not
        // compiled. The size check then catches one listed twice, which the TreeSet hides: three
        // classes listed as four entries pass the first check and fail the second.
        assertEquals(compiled, new TreeSet<>(listed));
        assertEquals(compiled.size(), listed.size());
    }

    @Test
    void theMonitorCheckPageIsServedWithTheLayoutTheBrowserCheckUses() throws Exception {
        // CheckPage is nested and not public, so it is found by its binary name and its
        // no-argument constructor is opened by reflection.
        Constructor<?> page = Class.forName("com.zaltarel.client.browser.MonitorBrowser$CheckPage").getDeclaredConstructor();
        page.setAccessible(true);
        CefResourceHandler handler = (CefResourceHandler) page.newInstance();
        boolean[] continued = {false};
        // The handler must answer at once. It returns true and calls the callback's continue
        // before processRequest returns, which the flag records.
        assertTrue(handler.processRequest(null, () -> continued[0] = true));
        assertTrue(continued[0]);
        IntRef length = new IntRef();
        handler.getResponseHeaders(new CefResponse(), length, new StringRef());
        // The length reported in the headers sizes the buffer exactly. One read must therefore
        // fill the whole body, and the next read, asserted false, marks the end.
        byte[] body = new byte[length.get()];
        IntRef read = new IntRef();
        assertTrue(handler.readResponse(body, body.length, read, null));
        assertFalse(handler.readResponse(new byte[16], 16, read, null));
        String html = new String(body, StandardCharsets.UTF_8);
        // The (?s) flag lets .* cross line breaks, so the title is pulled out of a multi-line
        // page. It must then be BV:, digits, a bar and anything after, as in BV:12|x.
        String title = html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
        assertTrue(title.matches("BV:[0-9]+\\|.*"), title);
        for (String part : List.of("id=\"target\"", "id=\"field\"", "type=\"file\"", "target=\"_blank\"", "requestAnimationFrame", "scrollY"))
            assertTrue(html.contains(part), part);
    }
}
