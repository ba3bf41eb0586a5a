/*
 * Builds and draws a 9×3 item grid tooltip for block items whose block is a `class_2480`, using
 * the contents stored on the stack. `data` applies the feature, shift-key and component checks and
 * returns null to mean no preview. It caches the last result by the identity of the contents
 * object. The tooltip component then draws the cached items in a fixed 182×66 box.
 */
package com.zaltarel.client.gui;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.render.ColorUtil;
import com.zaltarel.client.render.DrawUtil;

import java.util.List;

import net.minecraft.class_10712;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2480;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_5632;
import net.minecraft.class_5684;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

public final class ContainerPreviewTooltip implements class_5684 {
   /**
    * Single-entry cache shared across calls; compared by reference, so only the same contents
    * instance reuses it.
    */
   private static class_9288 cachedContents;
   private static Data cachedData;
   private final Data data;
   public ContainerPreviewTooltip(Data data) { this.data = data; }

   public static Data data(class_1799 stack) {
      BubblesConfig c = ZaltaRelClient.config(); class_310 client = class_310.method_1551();
      if (c == null || client == null || !ZaltaRelClient.modules().isAvailable(VisualFeature.CONTAINER_PREVIEW, c) || !(stack.method_7909() instanceof class_1747 item) || !(item.method_7711() instanceof class_2480)) return null;
      // 340 and 344 are the left and right shift keys
      if (c.utilityHud.containerShift && !class_3675.method_15987(client.method_22683(), 340) && !class_3675.method_15987(client.method_22683(), 344)) return null;
      class_9288 contents = stack.method_58695(class_9334.field_49622, class_9288.field_49334);
      // Returns null when the second component's check on the contents type fails or the contents
      // equal the default empty value.
      if (!stack.method_58695(class_9334.field_56400, class_10712.field_56318).method_67214(class_9334.field_49622) || contents.equals(class_9288.field_49334)) return null;
      if (cachedContents != contents || cachedData == null) {
         // Copies the contents into 27 slots prefilled with empty stacks.
         class_2371<class_1799> contained = class_2371.method_10213(27, class_1799.field_8037); contents.method_57492(contained); cachedContents = contents; cachedData = new Data(List.copyOf(contained), c.utilityHud.containerCounts);
      } else if (cachedData.counts != c.utilityHud.containerCounts) cachedData = new Data(cachedData.items, c.utilityHud.containerCounts);
      return cachedData;
   }

   public static void clearCache() { cachedContents = null; cachedData = null; }
   /**
    * Three rows of 20 plus padding; the width is nine 20-pixel cells plus 2.
    */
   @Override public int method_32661(class_327 font) { return 66; }
   @Override public int method_32664(class_327 font) { return 182; }

   @Override public void method_32666(class_327 font, int x, int y, int width, int height, class_332 context) {
      BubblesConfig config = ZaltaRelClient.config();
      DrawUtil.roundedRect(context, x, y + 2, 182, 62, 7, ColorUtil.withAlpha(config.theme.panelStrong, 220));
      for (int i = 0; i < Math.min(27, data.items.size()); i++) {
         // Nine columns of 20 pixels: slot 10 lands in column 1, row 1, at x + 22, y + 23.
         int sx = x + 2 + (i % 9) * 20, sy = y + 3 + (i / 9) * 20;
         DrawUtil.roundedRect(context, sx, sy, 18, 18, 4, ColorUtil.withAlpha(config.theme.primary, 22));
         class_1799 stack = data.items.get(i);
         if (!stack.method_7960()) { context.method_51427(stack, sx + 1, sy + 1); if (data.counts) context.method_51431(font, stack, sx + 1, sy + 1); }
      }
   }

   public record Data(List<class_1799> items, boolean counts) implements class_5632 {}
}
