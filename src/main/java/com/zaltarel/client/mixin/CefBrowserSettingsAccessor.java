/*
 * Mixin accessor for the private settings_ field of CefBrowser_N. Remapping is off because the
 * JCEF class keeps its plain names.
 */
package com.zaltarel.client.mixin;

import org.cef.CefBrowserSettings;
import org.cef.browser.CefBrowser_N;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = CefBrowser_N.class, remap = false)
public interface CefBrowserSettingsAccessor {
    @Accessor("settings_")
    CefBrowserSettings zaltarel$settings();
}
