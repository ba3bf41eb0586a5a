/*
 * Shows a scrollable panel for the mod's action keybinds and emote playback settings, and edits
 * the shared config while it is open. Each render pass clears the button list, draws every row and
 * registers a hit box and a callback for each button, and the click handler then tests those
 * boxes. Clicking a binding label sets `capture`, and the next key press or mouse click is bound
 * to that action. Closing the screen saves the config and returns to the parent screen, as does
 * the module-keys button.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.input.ActionBindings;
import com.zaltarel.client.render.BubbleBadge;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.render.UiPrimitives;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_6599;

import org.lwjgl.glfw.GLFW;

public final class BubblesControlsScreen extends class_437 {
   private final class_437 parent;
   private final List<Button> buttons = new ArrayList<>();
   /**
    * Action waiting for a new key; while it is non-null the next key press or mouse click is bound
    * to it instead of reaching the buttons.
    */
   private ActionBindings.Action capture;
   /**
    * Scroll offset in pixels; render clamps it to 0..maxScroll and the scroll handler moves it by
    * 36 per notch.
    */
   private int scroll;
   private int maxScroll;

   public BubblesControlsScreen(class_437 parent) { super(class_2561.method_43470("Bubbles controls")); this.parent = parent; }

   /**
    * Redraws the whole screen and rebuilds `buttons` from scratch, so clicks are always tested
    * against the layout of the latest frame.
    */
   @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
      BubblesConfig config = ZaltaRelClient.config();
      buttons.clear();
      // The panel is capped at 510×438 and keeps a 12-pixel margin on each side; a 400-wide window
      // gives w = 376 and x = 12.
      int w = Math.min(510, field_22789 - 24);
      int h = Math.min(438, field_22790 - 24);
      int x = (field_22789 - w) / 2, y = (field_22790 - h) / 2;
      context.method_25296(0, 0, field_22789, field_22790, 0x99060A15, 0xC0070A13);
      DrawUtil.roundedRect(context, x, y, w, h, 16, config.theme.panelStrong);
      BubbleBadge.draw(context, x + 12, y + 9, 24, 1);
      UiFont.draw(context, BubblesText.text(config, "Emotes & keybinds", "Эмоции и бинды"), x + 44, y + 17, config.theme.text);
      button(context, "×", x + w - 37, y + 9, 26, 24, this::method_25419, mouseX, mouseY);
      UiFont.draw(context, BubblesText.text(config, "Emotes: V by default · other actions are unbound", "Эмоции: V по умолчанию · остальные бинды свободны"), x + 16, y + 45, config.theme.mutedText);
      int top = y + 65, bottom = y + h - 43;
      int cy = top + 6 - scroll;
      // Clips the list to the area between the header and the footer, so rows scrolled past either
      // edge are cut off.
      context.method_44379(x + 8, top, x + w - 8, bottom);
      for (ActionBindings.Action action : ActionBindings.Action.values()) {
         class_304 key = ActionBindings.key(action);
         // A conflict is another non-debug binding on the same key
         boolean conflict = !key.method_1415() && Arrays.stream(field_22787.field_1690.field_1839).anyMatch(other -> other != key && !other.method_1431().startsWith("key.debug.") && other.method_1428().equals(key.method_1428()));
         UiFont.draw(context, action.title(), x + 18, cy + 9, config.theme.text);
         // The label shows the capture prompt first, then "Unbound", then the key's name.
         String label = capture == action ? BubblesText.text(config, "Press a key…", "Нажми клавишу…") : key.method_1415() ? BubblesText.text(config, "Unbound", "Не назначено") : keyLabel(key);
         button(context, label, x + w - 185, cy, 134, 27, () -> capture = action, mouseX, mouseY);
         if (conflict) UiPrimitives.circle(context, x + w - 193, cy + 13, 3, config.theme.warning);
         button(context, "×", x + w - 45, cy, 26, 27, () -> ActionBindings.bind(action, class_3675.field_16237), mouseX, mouseY);
         cy += 34;
      }
      // Goes back to the parent screen without saving; only the close callback saves.
      button(context, BubblesText.text(config, "Module keys: select a function in the menu", "Бинды модулей: выбери функцию в меню"), x + 18, cy, w - 36, 27, () -> field_22787.method_1507(parent), mouseX, mouseY);
      cy += 35;
      cy += 8;
      UiFont.draw(context, BubblesText.text(config, "Emote playback", "Воспроизведение эмоций"), x + 18, cy, config.theme.mutedText);
      cy += 19;
      // Steps speed by 25 and wraps back to 25 once it reaches 200 or more: 175 → 200 → 25.
      button(context, BubblesText.text(config, "Speed: ", "Скорость: ") + config.emotes.speed + "%", x + 18, cy, (w - 42) / 2, 27, () -> config.emotes.speed = config.emotes.speed >= 200 ? 25 : config.emotes.speed + 25, mouseX, mouseY);
      // Steps duration by 40 ticks and wraps to 40 after 400; the label divides by 20 with integer
      // division, so 60 ticks shows "3 s" and 400 shows "20 s".
      button(context, BubblesText.text(config, "Duration: ", "Длительность: ") + config.emotes.durationTicks / 20 + " s", x + 24 + (w - 42) / 2, cy, (w - 42) / 2, 27, () -> config.emotes.durationTicks = config.emotes.durationTicks >= 400 ? 40 : config.emotes.durationTicks + 40, mouseX, mouseY);
      cy += 35;
      button(context, BubblesText.text(config, "Mirror on Fake Player: ", "Повторять на Fake Player: ") + (config.emotes.mirrorFake ? "✓" : "—"), x + 18, cy, w - 36, 27, () -> config.emotes.mirrorFake = !config.emotes.mirrorFake, mouseX, mouseY);
      cy += 35;
      button(context, BubblesText.text(config, "Cancel when moving: ", "Завершать при движении: ") + (config.emotes.cancelOnMove ? "✓" : "—"), x + 18, cy, w - 36, 27, () -> config.emotes.cancelOnMove = !config.emotes.cancelOnMove, mouseX, mouseY);
      cy += 35;
      button(context, BubblesText.text(config, "Share cosmetics & emotes", "Синхронизация косметики и эмоций"), x + 18, cy, w - 36, 27, () -> field_22787.method_1507(new SharingScreen(this)), mouseX, mouseY);
      cy += 35;
      button(context, BubblesText.text(config, "Minecraft controls", "Управление Minecraft"), x + 18, cy, w - 36, 27, () -> field_22787.method_1507(new class_6599(this, field_22787.field_1690)), mouseX, mouseY);
      cy += 35;
      button(context, BubblesText.text(config, "Reset Bubbles keybinds", "Сбросить бинды Bubbles"), x + 18, cy, w - 36, 27, ActionBindings::reset, mouseX, mouseY);
      cy += 38;
      context.method_44380();
      // `cy + scroll` is the unscrolled end of the content, so maxScroll is how far that end runs
      // past the clip bottom, or 0 when everything fits.
      maxScroll = Math.max(0, cy + scroll - bottom);
      scroll = Math.clamp(scroll, 0, maxScroll);
      // Keep the close button; drop buttons scrolled outside the visible list
      buttons.removeIf(b -> b.y != y + 9 && (b.y < top || b.y + b.h > bottom));
      // The footer hint changes while a key is being captured.
      UiFont.centered(context, capture != null ? BubblesText.text(config, "Esc / Backspace — clear", "Esc / Backspace — очистить") : BubblesText.text(config, "Items: hotbar / offhand · amber dot = key conflict", "Предметы: хотбар / вторая рука · точка = конфликт"), field_22789 / 2, y + h - 22, config.theme.mutedText);
   }

   /**
    * Single letters and digits are shown upper-cased from the key's translation name; any other
    * key uses its display text.
    */
   private static String keyLabel(class_304 key) {
      String text = key.method_1428().replace("key.keyboard.", "");
      return text.matches("[a-z0-9]") ? text.toUpperCase(Locale.ROOT) : key.method_16007().getString();
   }

   private void button(class_332 context, String title, int x, int y, int w, int h, Runnable action, int mouseX, int mouseY) {
      BubblesConfig config = ZaltaRelClient.config();
      boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
      DrawUtil.roundedRect(context, x, y, w, h, 8, ColorUtil.withAlpha(hover ? config.theme.primary : config.theme.glass, hover ? 65 : 200));
      while (UiFont.width(title) > w - 12 && title.length() > 1) title = title.substring(0, title.length() - 2) + "…";
      UiFont.centered(context, title, x + w / 2, y + h / 2 - 4, config.theme.text);
      // Records the hit box for the click handler; the list is pruned after the draw loop.
      buttons.add(new Button(x, y, w, h, action));
   }

   @Override public boolean method_25402(class_11909 click, boolean doubled) {
      // While capturing, any mouse button becomes the binding and the click is consumed, so no
      // button fires.
      if (capture != null) { ActionBindings.bind(capture, class_3675.class_307.field_1672.method_1447(click.method_74245())); capture = null; return true; }
      // Only button 0 triggers the buttons; the first box containing the point runs its callback.
      if (click.method_74245() == 0) for (Button b : buttons) if (click.comp_4798() >= b.x && click.comp_4798() < b.x + b.w && click.comp_4799() >= b.y && click.comp_4799() < b.y + b.h) { b.action.run(); return true; }
      return super.method_25402(click, doubled);
   }

   /**
    * Each unit of vertical wheel movement scrolls 36 pixels; wheel up lowers the offset.
    */
   @Override public boolean method_25401(double x, double y, double horizontal, double vertical) { scroll = Math.clamp(scroll - (int) (vertical * 36), 0, maxScroll); return true; }

   /**
    * Esc or Backspace during capture clears the binding with the same value the × button uses; any
    * other key becomes the binding.
    */
   @Override public boolean method_25404(class_11908 input) { if (capture != null) { ActionBindings.bind(capture, input.comp_4795() != GLFW.GLFW_KEY_ESCAPE && input.comp_4795() != GLFW.GLFW_KEY_BACKSPACE ? class_3675.method_15985(input) : class_3675.field_16237); capture = null; return true; } return super.method_25404(input); }

   /**
    * Saves before leaving, so changes made on this screen are written once on close.
    */
   @Override public void method_25419() { ZaltaRelClient.saveConfig(); field_22787.method_1507(parent); }

   private record Button(int x, int y, int w, int h, Runnable action) {}
}
