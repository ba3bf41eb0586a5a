/*
 * Lets the player drag HUD elements with the mouse while the chat screen is open. Each frame
 * `beginFrame` clears the bounds, and HUD drawing code wraps a feature in `begin`/`end` while
 * `record` adds its drawn rectangles in screen space. `press` picks the feature under the cursor
 * and stores the drag origin. `move` writes new x/y into that feature's module settings, and
 * `release` saves the config if anything changed. All state is static and shared between these
 * calls.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.DrawUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;

import org.joml.Vector2f;

public final class ChatHudEditor {
   /**
    * Screen-space bounds per feature for the current frame, in insertion order.
    */
   private static final Map<VisualFeature, Bounds> bounds = new LinkedHashMap<>();
   private static VisualFeature recording;
   private static VisualFeature dragging;
   private static BubblesConfig owner;
   private static double pressX, pressY, startX, startY;
   private static Bounds startBounds;
   private static boolean changed;

   private ChatHudEditor() {}

   public static void beginFrame() { bounds.clear(); recording = null; }
   /**
    * Records only when chat dragging is enabled, the chat screen is open and the feature has a HUD
    * position.
    */
   public static void begin(VisualFeature feature) { recording = ZaltaRelClient.config().general.dragHudInChat && class_310.method_1551().field_1755 instanceof class_408 && BubblesHomeScreen.hasHudPosition(feature) ? feature : null; }
   public static void end() { recording = null; }

   public static void record(class_332 context, int x, int y, int w, int h) {
      if (recording == null || w <= 0 || h <= 0) return;
      // Maps both corners through the current pose matrix, so scaled or translated HUD drawing
      // yields real screen coordinates.
      Vector2f start = context.method_51448().transformPosition(x, y, new Vector2f()), end = context.method_51448().transformPosition(x + w, y + h, new Vector2f());
      Bounds old = bounds.get(recording);
      // Later rectangles widen the union; the anchor stays at the raw position of the first
      // rectangle recorded.
      bounds.put(recording, old == null ? new Bounds(start.x, start.y, end.x, end.y, x, y, x, y) : new Bounds(Math.min(old.x, start.x), Math.min(old.y, start.y), Math.max(old.right, end.x), Math.max(old.bottom, end.y), Math.min(old.rawX, x), Math.min(old.rawY, y), old.anchorX, old.anchorY));
   }

   public static Map<VisualFeature, Bounds> snapshot() { return Map.copyOf(bounds); }

   public static boolean press(double x, double y) {
      class_310 client = class_310.method_1551(); BubblesConfig c = ZaltaRelClient.config();
      if (!(client.field_1755 instanceof class_408) || !c.masterEnabled || y >= client.method_22683().method_4502() - 16) return false;
      VisualFeature hit = null;
      // When bounds overlap, the feature recorded last wins.
      for (Map.Entry<VisualFeature, Bounds> e : bounds.entrySet()) if (e.getValue().contains(x, y)) hit = e.getKey();
      if (hit == null) return false;
      dragging = hit; owner = c; pressX = x; pressY = y; startBounds = bounds.get(hit); changed = false;
      var setting = c.module(hit);
      // With no saved position, the start is derived from the drawn bounds: x 100, rawX 4, anchorX
      // 10, scale 2 gives 100 − (−6 × 2) = 112.
      startX = setting.x >= 0 ? setting.x : startBounds.x - (startBounds.rawX - startBounds.anchorX) * setting.scale;
      startY = setting.y >= 0 ? setting.y : startBounds.y - (startBounds.rawY - startBounds.anchorY) * setting.scale;
      return true;
   }

   public static void move(double x, double y, int width, int height) {
      if (dragging == null) return;
      if (owner != ZaltaRelClient.config() || !owner.enabled(dragging)) { release(); return; }
      // Keeps the box inside the screen; the max() stops the upper limit falling below the lower
      // one when the box is wider than the screen, which Math.clamp would reject.
      double dx = Math.clamp(x - pressX, -startBounds.x, Math.max(-startBounds.x, width - startBounds.right));
      double dy = Math.clamp(y - pressY, -startBounds.y, Math.max(-startBounds.y, height - 16 - startBounds.bottom));
      // Ignores jitter below 2 pixels until a real drag has started.
      if (!changed && Math.abs(dx) + Math.abs(dy) < 2) return;
      var setting = owner.module(dragging); setting.x = Math.max(0, (int) Math.round(startX + dx)); setting.y = Math.max(0, (int) Math.round(startY + dy)); changed = true;
   }

   public static boolean release() {
      if (dragging == null) return false;
      // Skips saving if the config object was replaced during the drag.
      boolean save = changed && owner == ZaltaRelClient.config(); dragging = null; owner = null; changed = false;
      if (save) ZaltaRelClient.saveConfig();
      return true;
   }

   public static void render(class_332 context, int mouseX, int mouseY) {
      // Drives the drag from render, so the position follows the mouse every frame.
      move(mouseX, mouseY, context.method_51421(), context.method_51443());
      BubblesConfig c = ZaltaRelClient.config();
      if (!c.masterEnabled || bounds.isEmpty()) return;
      for (Map.Entry<VisualFeature, Bounds> e : bounds.entrySet()) {
         Bounds b = e.getValue();
         if (e.getKey() != dragging && !b.contains(mouseX, mouseY)) continue;
         DrawUtil.roundedBorder(context, (int) b.x - 2, (int) b.y - 2, (int) (b.right - b.x) + 4, (int) (b.bottom - b.y) + 4, 8, 0xA0FFFFFF);
      }
      UiFont.right(context, BubblesText.text(c, "Drag HUD · Shift: chat clicks", "Перетаскивай HUD · Shift: клики чата"), context.method_51421() - 8, context.method_51443() - 28, c.theme.mutedText);
   }

   public record Bounds(float x, float y, float right, float bottom, float rawX, float rawY, float anchorX, float anchorY) {
      public boolean contains(double px, double py) { return px >= x && py >= y && px < right && py < bottom; }
   }
}
