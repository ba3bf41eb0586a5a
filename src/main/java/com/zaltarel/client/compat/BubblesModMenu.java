/*
 * Registers with the Mod Menu API so the mod's configuration entry opens a BubblesHomeScreen built
 * from the parent screen passed in.
 */
package com.zaltarel.client.compat;

import com.zaltarel.client.gui.BubblesHomeScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class BubblesModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BubblesHomeScreen::new;
    }
}
