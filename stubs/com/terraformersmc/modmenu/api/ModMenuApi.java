// Stand-in for ModMenu's ModMenuApi: the "modmenu" entrypoint type; gives the factory of a mod's config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
