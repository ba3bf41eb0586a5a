/*
 * Carries out the two swap features as slot clicks on the player's own inventory handler.
 * ITEM_SWAP alternates the offhand between two configured items, and ELYTRA_SWAP switches slot 6
 * between an elytra and the best-scoring chest item. activate() requires a live player with no
 * screen, the feature enabled, the handler being field_7498 with an empty method_34255 stack, no
 * item in use, and 200 ms since the last successful swap. item() and title() map each ItemChoice
 * to its item and localized name.
 */
package com.zaltarel.client.input;

import com.zaltarel.client.ZaltaRelClient;
import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;

import net.minecraft.class_10192;
import net.minecraft.class_1304;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_9334;

public final class InventorySwaps {
    /**
     * System.nanoTime of the last successful swap, shared by both swap kinds.
     */
    private static long lastSwap;

    private InventorySwaps() {}

    /**
     * The switch covers every ItemChoice, so there is no default branch.
     */
    public static class_1792 item(BubblesConfig.SwapOptions.ItemChoice choice) {
        return switch (choice) {
            case SHIELD -> class_1802.field_8255;
            case TOTEM -> class_1802.field_8288;
            case GOLDEN_APPLE -> class_1802.field_8463;
            case END_CRYSTAL -> class_1802.field_8301;
            case PEARL -> class_1802.field_8634;
            case ROCKET -> class_1802.field_8639;
        };
    }

    /**
     * The English name comes from the item's method_63680 text; the Russian names are fixed
     * strings.
     */
    public static String title(BubblesConfig.SwapOptions.ItemChoice choice) {
        BubblesConfig config = ZaltaRelClient.config();
        String english = item(choice).method_63680().getString();
        String russian = switch (choice) {
            case SHIELD -> "Щит";
            case TOTEM -> "Тотем";
            case GOLDEN_APPLE -> "Золотое яблоко";
            case END_CRYSTAL -> "Кристалл Энда";
            case PEARL -> "Жемчуг Энда";
            case ROCKET -> "Ракета";
        };
        return BubblesText.text(config, english, russian);
    }

    /**
     * Returns true only when clicks were sent; FeatureBindings uses that to allow one swap per
     * tick.
     */
    public static boolean activate(class_310 client, VisualFeature feature) {
        class_746 player = client.field_1724;
        BubblesConfig cfg = ZaltaRelClient.config();
        if (player == null || client.field_1687 == null || client.field_1761 == null || client.field_1755 != null
                || player.method_7325() || !player.method_5805()) return false;
        if (!cfg.enabled(feature)) {
            message(client, "Enable the swap function first", "Сначала включи функцию замены");
            return false;
        }
        if (player.field_7512 != player.field_7498 || !player.field_7498.method_34255().method_7960()
                || player.method_6115()) {
            message(client, "Finish using the item and close your inventory", "Заверши использование предмета и закрой инвентарь");
            return false;
        }
        long now = System.nanoTime();
        // 200_000_000 ns is 200 ms. lastSwap is set only on success, so failed attempts do not
        // restart the cooldown.
        if (now - lastSwap < 200_000_000L) return false;
        class_1723 handler = player.field_7498;
        if (feature == VisualFeature.ITEM_SWAP) {
            // If the offhand already holds the first choice, the second is wanted; otherwise the
            // first. E.g. with TOTEM then SHIELD, an offhand totem makes it look for a shield,
            // while an empty offhand makes it look for a totem.
            class_1792 wanted = item(player.method_6079().method_31574(item(cfg.swaps.first)) ? cfg.swaps.second : cfg.swaps.first);
            class_1735 source = null;
            // Takes the first slot of the player inventory with method_34266 in 0 to 35 that holds
            // the item and passes method_7674.
            for (class_1735 slot : handler.field_7761)
                if (slot.field_7871 == player.method_31548() && slot.method_34266() >= 0 && slot.method_34266() < 36
                        && slot.method_7677().method_31574(wanted) && slot.method_7674(player)) { source = slot; break; }
            if (source == null) {
                message(client, "Item not found: " + wanted.method_63680().getString(), "Нет предмета: " + wanted.method_63680().getString());
                return false;
            }
            // Aborts without a message when the source slot fails method_7680 for the offhand
            // stack and the offhand is not empty.
            if (!source.method_7680(player.method_6079()) && !player.method_6079().method_7960()) return false;
            client.field_1761.method_2906(handler.field_7763, source.field_7874, 40, class_1713.field_7791, player);
        } else if (feature == VisualFeature.ELYTRA_SWAP) {
            class_1735 chest = handler.method_7611(6);
            // wantElytra is true whenever slot 6 does not hold field_8833.
            boolean wantElytra = !chest.method_7677().method_31574(class_1802.field_8833);
            class_1735 source = null;
            for (class_1735 slot : handler.field_7761) {
                if (slot.field_7871 != player.method_31548() || slot.method_34266() < 0 || slot.method_34266() >= 36 || !slot.method_7674(player)) continue;
                class_1799 stack = slot.method_7677();
                class_10192 equippable = stack.method_58694(class_9334.field_54196);
                // An elytra qualifies if it is not damageable or method_7919 is below method_7936
                // - 1, e.g. with 100 a value of 98 passes and 99 fails. A chest item needs a
                // field_54196 component whose comp_3174 is field_6174.
                boolean ok = wantElytra
                        ? stack.method_31574(class_1802.field_8833) && (!stack.method_7963() || stack.method_7919() < stack.method_7936() - 1)
                        : !stack.method_7960() && !stack.method_31574(class_1802.field_8833) && equippable != null && equippable.comp_3174() == class_1304.field_6174;
                // Keeps the highest score, and ties keep the earlier slot.
                if (ok && (source == null || score(stack) > score(source.method_7677()))) source = slot;
            }
            if (source == null) {
                message(client, wantElytra ? "No usable elytra in inventory" : "No chestplate in inventory",
                        wantElytra ? "Нет пригодных элитр в инвентаре" : "Нет нагрудника в инвентаре");
                return false;
            }
            // The chest slot must pass method_7674 and accept the source stack, and when it is
            // occupied the source must accept the chest stack back.
            if (!chest.method_7674(player) || !chest.method_7680(source.method_7677()) || (!chest.method_7677().method_7960() && !source.method_7680(chest.method_7677()))) {
                message(client, "This chest item cannot be removed", "Этот нагрудник нельзя снять");
                return false;
            }
            // Three field_7790 clicks in the order source, chest, source; the earlier check
            // required an empty method_34255 stack before them.
            client.field_1761.method_2906(handler.field_7763, source.field_7874, 0, class_1713.field_7790, player);
            client.field_1761.method_2906(handler.field_7763, chest.field_7874, 0, class_1713.field_7790, player);
            client.field_1761.method_2906(handler.field_7763, source.field_7874, 0, class_1713.field_7790, player);
        } else return false;
        lastSwap = now;
        return true;
    }

    /**
     * Material rank 6 down to 1 times 10000, plus remaining durability scaled to 0–1000. E.g. rank
     * 5 with method_7936 400 and method_7919 100 scores 50000 + round(1000*300/400) = 50750.
     * Because the durability part is never above 1000, rank always decides first.
     */
    private static int score(class_1799 stack) {
        int material = stack.method_31574(class_1802.field_22028) ? 6 : stack.method_31574(class_1802.field_8058) ? 5
                : stack.method_31574(class_1802.field_8523) ? 4 : stack.method_31574(class_1802.field_8873) ? 3 : stack.method_31574(class_1802.field_8678) ? 2 : 1;
        return material * 10000 + (stack.method_7963() ? Math.round(1000F * (stack.method_7936() - stack.method_7919()) / stack.method_7936()) : 0);
    }

    /**
     * Like ActionBindings.message, it assumes field_1724 is non-null, which activate() checks
     * before any call.
     */
    private static void message(class_310 client, String en, String ru) {
        client.field_1724.method_7353(class_2561.method_43470(BubblesText.text(ZaltaRelClient.config(), en, ru)), true);
    }
}
