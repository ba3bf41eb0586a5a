/*
 * Replaces the look of matching item stacks with a custom layer. A class_1802.field_8288 item,
 * with SKIN_TOTEM on and a player present, shows the local player's skin model. Items in tag
 * class_3489.field_42611, with SWORD_STYLE on, show a CosmeticMesh sword. apply() builds a Look
 * from the config and attaches it to the state with this renderer. method_65694 later uses that
 * Look to scale, move and draw the model.
 */
package com.zaltarel.client.render;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;

import java.util.function.Consumer;

import net.minecraft.class_10444;
import net.minecraft.class_10515;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_4587;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_591;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_7920;
import net.minecraft.class_811;
import net.minecraft.class_8685;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ItemAppearanceRenderer implements class_10515<ItemAppearanceRenderer.Look> {
   private static final ItemAppearanceRenderer RENDERER = new ItemAppearanceRenderer();
   /**
    * Player models are built lazily and cached by arm type: index 0 is wide, index 1 is slim.
    */
   private static final class_630[] PLAYERS = new class_630[2];
   /**
    * A fixed unit cube used as the layer bounds in apply() and method_72175.
    */
   private static final Vector3fc[] BOUNDS = new Vector3fc[]{new Vector3f(0.0F, 0.0F, 0.0F), new Vector3f(1.0F, 1.0F, 1.0F)};

   public static void apply(class_10444 state, class_1799 item) {
      class_310 client = class_310.method_1551();
      BubblesConfig c = ZaltaRelClient.config();
      BubblesConfig.Appearance a = c.appearance;
      ItemAppearanceRenderer.Look look;
      if (item.method_31574(class_1802.field_8288) && c.enabled(VisualFeature.SKIN_TOTEM) && client.field_1724 != null) {
         class_8685 skin = client.field_1724.method_52814();
         look = new ItemAppearanceRenderer.Look(
            skin.comp_1626().comp_3627(), skin.comp_1629() == class_7920.field_41122, null, -1, -1, a.totemSize
         );
      } else if (item.method_31573(class_3489.field_42611) && c.enabled(VisualFeature.SWORD_STYLE)) {
         look = new ItemAppearanceRenderer.Look(null, false, a.sword, a.swordColor, a.swordAccent, a.swordSize);
      } else {
         return;
      }
      // method_65605 clears the state, so field_55337 is saved first and then put back.
      class_811 display = state.field_55337;
      state.method_65605();
      state.field_55337 = display;
      class_10444.class_10446 layer = state.method_65601();
      layer.method_65617(RENDERER, look);
      layer.method_67996(true);
      layer.method_67995(() -> BOUNDS);
      state.method_70946(look);
   }

   @Override
   public void method_65694(
      ItemAppearanceRenderer.Look look, class_811 display, class_4587 matrices, class_11659 queue, int light, int overlay, boolean glint, int outline
   ) {
      // A null look can come from method_65695, so nothing is drawn.
      if (look == null) {
         return;
      }
      matrices.method_22903();
      try {
         // size is a percentage, so 100 gives scale 1.0.
         float size = look.size / 100.0F;
         matrices.method_22904(0.5, 0.5, 0.5);
         // For these two displays the model is shrunk and moved. For example, a skin at size 100
         // becomes 0.65.
         if (display == class_811.field_4321 || display == class_811.field_4322) {
            size *= look.skin != null ? 0.65F : 0.8F;
            if (look.skin != null) {
               matrices.method_22904(0.0, 0.35, -0.25);
            } else {
               matrices.method_22904(0.0, 0.1, -0.15);
            }
         }
         matrices.method_22905(size, size, size);
         if (look.skin != null) {
            int index = look.slim ? 1 : 0;
            if (PLAYERS[index] == null) {
               PLAYERS[index] = class_5607.method_32110(class_591.method_32028(class_5605.field_27715, look.slim), 64, 64).method_32109();
            }
            matrices.method_22904(0.0, 0.2, 0.0);
            // The negative y and z scale turns the player model the right way up and to face
            // forward.
            matrices.method_22905(0.43F, -0.43F, -0.43F);
            queue.method_73491(PLAYERS[index], matrices, class_12249.method_75994(look.skin), light, overlay, null);
            return;
         }
         boolean gui = display == class_811.field_4317;
         // Tilts the sword 35° in the GUI and 12° elsewhere.
         matrices.method_22907(class_7833.field_40718.rotationDegrees(gui ? -35.0F : -12.0F));
         matrices.method_22904(0.0, -0.4, 0.0);
         matrices.method_22905(0.78F, 0.78F, 0.78F);
         CosmeticMesh mesh = CosmeticMesh.sword(look.sword);
         queue.method_73483(
            matrices,
            WorldRenderUtil.COSMETIC_LAYER,
            (entry, out) -> mesh.draw(entry.method_23761(), out, look.color, look.accent, 1.0F)
         );
      } finally {
         // Pops in finally, so the push is balanced even after the early return for skins.
         matrices.method_22909();
      }
   }

   public void method_72175(Consumer<Vector3fc> consumer) {
      for (Vector3fc v : BOUNDS) {
         consumer.accept(v);
      }
   }

   @Override
   public ItemAppearanceRenderer.Look method_65695(class_1799 stack) {
      // Returns no look from the stack alone; looks come only from apply().
      return null;
   }

   public record Look(class_2960 skin, boolean slim, BubblesConfig.Appearance.Sword sword, int color, int accent, int size) {
   }
}
