/*
 * Screen for choosing cosmetics while it shows the player model. Each render clears and rebuilds
 * the buttons list as it draws, and clicks are tested against the rectangles from the latest
 * frame, so each label and its action read the same config state. Actions change BubblesConfig in
 * place. The settings are saved when the screen closes, which also returns to the parent screen.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.CosmeticPalette;
import com.zaltarel.client.render.DrawUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_490;

public final class WardrobePreviewScreen extends class_437 {
    private final class_437 parent;
    private final List<Button> buttons = new ArrayList<>();
    /**
     * Clickable rectangle. contains() includes the top and left edges and excludes the bottom and
     * right edges.
     */
    private record Button(int x, int y, int w, int h, Runnable action) {
        boolean contains(double mx, double my) { return mx >= x && my >= y && mx < x + w && my < y + h; }
    }
    public WardrobePreviewScreen(class_437 parent) { super(class_2561.method_43470("Wardrobe")); this.parent = parent; }

    private String tr(String en, String ru) { return BubblesText.text(ZaltaRelClient.config(), en, ru); }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        BubblesConfig config = ZaltaRelClient.config();
        BubblesConfig.Cosmetics c = config.cosmetics;
        buttons.clear();
        // The panel is at most 600 by 370 and keeps at least a 10-pixel margin. On an 800 by 450
        // screen it is 600 by 370 at (100, 40), and the right column is min(225, 288) = 225 wide,
        // starting at 455.
        int width = Math.min(600, field_22789 - 20);
        int height = Math.min(370, field_22790 - 20);
        int x = (field_22789 - width) / 2;
        int y = (field_22790 - height) / 2;
        context.method_25294(0, 0, field_22789, field_22790, 0xA5090D17);
        DrawUtil.panel(context, x, y, width, height, config.theme);
        UiFont.draw(context, tr("Fitting room", "Примерочная"), x + 20, y + 17, config.theme.text);
        int rightWidth = Math.min(225, width / 2 - 12);
        int rx = x + width - rightWidth - 20;
        int ry = y + 51;
        // Cycling clothes or shoes also turns the wardrobe setting on. Cycling the hat style turns
        // the headwear setting on.
        button(context, tr("Clothes: ", "Одежда: ") + BubblesText.option(config, c.outfit), rx, ry, rightWidth, () -> { c.outfit = next(c.outfit); config.wardrobe.enabled = true; }, mouseX, mouseY);
        ry += 36;
        button(context, tr("Shoes: ", "Обувь: ") + BubblesText.option(config, c.footwear), rx, ry, rightWidth, () -> { c.footwear = next(c.footwear); config.wardrobe.enabled = true; }, mouseX, mouseY);
        ry += 36;
        button(context, tr("Hat: ", "Шляпа: ") + BubblesText.option(config, c.headwearStyle), rx, ry, rightWidth, () -> { c.headwearStyle = next(c.headwearStyle); config.chineseHat.enabled = true; }, mouseX, mouseY);
        ry += 36;
        button(context, tr("Headwear: ", "Головной убор: ") + tr(config.chineseHat.enabled ? "on" : "off", config.chineseHat.enabled ? "вкл" : "выкл"), rx, ry, rightWidth, () -> config.chineseHat.enabled = !config.chineseHat.enabled, mouseX, mouseY);
        ry += 36;
        button(context, tr("Rainbow: ", "Радуга: ") + tr(c.rainbowCosmetics ? "on" : "off", c.rainbowCosmetics ? "вкл" : "выкл"), rx, ry, rightWidth, () -> c.rainbowCosmetics = !c.rainbowCosmetics, mouseX, mouseY);
        ry += 36;
        CosmeticPalette[] palettes = CosmeticPalette.values();
        // floorMod keeps an out-of-range stored index usable: -1 selects the last palette. A click
        // applies the palette after the one shown, wrapping to the first.
        int paletteIndex = Math.floorMod(c.palette, palettes.length);
        button(context, tr("Palette: ", "Палитра: ") + tr(palettes[paletteIndex].en, palettes[paletteIndex].ru), rx, ry, rightWidth, () -> palettes[(paletteIndex + 1) % palettes.length].apply(c), mouseX, mouseY);
        ry += 36;
        // Done sits at the panel bottom unless the buttons run past it. In the example, ry is 307
        // and y + height - 48 is 362, so Done is drawn at 362.
        button(context, tr("Done", "Готово"), rx, Math.max(ry, y + height - 48), rightWidth, this::method_25419, mouseX, mouseY);
        if (field_22787.field_1724 != null) {
            int previewRight = rx - 16;
            int previewBottom = y + height - 30;
            // The model size follows the preview height: (380 - 40 - 60) / 2.65 truncates to 105
            // in the example, with 25 as the floor.
            int scale = Math.max(25, (int) ((previewBottom - y - 60) / 2.65));
            class_490.method_2486(context, x + 14, y + 44, previewRight, previewBottom,
                    scale, 0.0625F, mouseX, mouseY, field_22787.field_1724);
            UiFont.centered(context, tr("Your player", "Твой персонаж"), (x + 14 + previewRight) / 2, y + height - 18, config.theme.mutedText);
        } else UiFont.draw(context, tr("Join a world to preview", "Зайди в мир для примерки"), x + 20, y + 65, config.theme.mutedText);
    }
    /**
     * Returns the constant after value in declaration order, wrapping from the last back to the
     * first.
     */
    private static <T extends Enum<T>> T next(T value) { T[] values = value.getDeclaringClass().getEnumConstants(); return values[(value.ordinal() + 1) % values.length]; }
    private void button(class_332 context, String label, int x, int y, int width, Runnable action, int mouseX, int mouseY) {
        BubblesConfig config = ZaltaRelClient.config();
        Button button = new Button(x, y, width, 27, action);
        buttons.add(button);
        // Hovering raises the fill alpha from 28 to 65.
        DrawUtil.roundedRect(context, x, y, width, 27, 7, ColorUtil.withAlpha(config.theme.primary, button.contains(mouseX, mouseY) ? 65 : 28));
        UiFont.draw(context, DrawUtil.ellipsize(label, width - 16), x + 8, y + 9, config.theme.text);
    }
    /**
     * Only button 0 triggers an action, and only the first matching button runs. Every click
     * returns true, even one that misses all buttons.
     */
    @Override public boolean method_25402(class_11909 click, boolean activate) { if (click.method_74245() == 0) for (Button button : buttons) if (button.contains(click.comp_4798(), click.comp_4799())) { button.action.run(); return true; } return true; }
    /**
     * The config is saved before switching back to the parent screen.
     */
    @Override public void method_25419() { ZaltaRelClient.saveConfig(); field_22787.method_1507(parent); }
    @Override public boolean method_25421() { return false; }
}
