package com.zaltarel.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.zaltarel.client.ClientHarness;
import com.zaltarel.client.ZaltaRelClient;

class HomeScreenTest extends ClientHarness {
    @Test
    void menuKeyOpensAndEscapeClosesSavingSettingsAndTheTab() throws Exception {
        run("key RIGHT_SHIFT");
        BubblesHomeScreen screen = assertInstanceOf(BubblesHomeScreen.class, client.field_1755);
        config().masterEnabled = false;
        run("key ESCAPE");
        assertNull(client.field_1755);
        assertTrue(Files.readString(ZaltaRelClient.configManager().getConfigFile()).contains("\"masterEnabled\": false"));
        Path memory = ZaltaRelClient.configManager().getConfigDir().resolve("menu-state.json");
        assertTrue(Files.readString(memory).contains("\"tab\""), Files.readString(memory));
        assertEquals(field(screen, "tab").toString(), com.google.gson.JsonParser.parseString(Files.readString(memory)).getAsJsonObject().get("tab").getAsString());
    }
}
