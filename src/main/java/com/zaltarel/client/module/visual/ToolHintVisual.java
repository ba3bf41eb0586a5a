/*
 * Suggests a faster hotbar tool for the block under the crosshair. tick searches every fifth tick,
 * clears the previous result first, and stores the winning slot, the block position and a copy of
 * that slot's stack. renderHud shows the hint only while the held slot, targeted block and that
 * slot's stack still match what tick saw. Speeds come from toolSpeed, which uses attr to estimate
 * attribute values as if a candidate were held.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.gui.BubblesText;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.zaltarel.client.render.DrawUtil;
import com.zaltarel.client.util.EquipmentMath;

import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3486;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_9779;

public final class ToolHintVisual implements VisualModule {
    private int ticks;
    /**
     * slot is -1 when there is no suggestion; heldSlot records the slot the comparison was made
     * against.
     */
    private int slot = -1;
    private int heldSlot = -1;
    private class_2338 target;
    private class_1799 icon = class_1799.field_8037;
    @Override public VisualFeature feature() { return VisualFeature.TOOL_HINT; }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        if (++ticks % 5 != 0) return;
        slot = -1; target = null; icon = class_1799.field_8037;
        if (client.field_1687 == null || client.field_1724 == null || client.field_1755 != null
            || client.field_1724.method_7325() || client.field_1724.method_31549().field_7477
            || !(client.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332) return;
        class_2680 state = client.field_1687.method_8320(hit.method_17777());
        // Blocks where method_26215 holds, or whose method_26214 value is 0 or less, get no
        // suggestion.
        if (state.method_26215() || state.method_26214(client.field_1687, hit.method_17777()) <= 0F) return;
        class_1661 inv = client.field_1724.method_31548(); heldSlot = inv.method_67532();
        class_1799 held = inv.method_5438(heldSlot);
        boolean heldHarvestable = !state.method_29291() || held.method_7951(state);
        double heldSpeed = toolSpeed(client, state, held, held), best = 0D;
        // Only hotbar slots 0..8 other than the held one are tried. The fastest candidate that
        // EquipmentMath.betterTool accepts against the held item with minGain wins.
        for (int i=0; i<9; i++) {
            class_1799 stack = inv.method_5438(i); if (i == heldSlot || stack.method_7960()) continue;
            double speed = toolSpeed(client, state, held, stack);
            boolean harvestable = !state.method_29291() || stack.method_7951(state);
            if (speed > best && EquipmentMath.betterTool(speed, harvestable, heldSpeed, heldHarvestable, config.toolHintOptions.minGain)) { best = speed; slot = i; }
        }
        if (slot >= 0) { target = hit.method_17777().method_10062(); icon = inv.method_5438(slot).method_7972(); }
    }
    private static double toolSpeed(class_310 client, class_2680 state, class_1799 held, class_1799 candidate) {
        // Base speed, plus the field_51581 value only when the base exceeds 1, times field_49076,
        // and times field_51576 when method_5777 matches field_15517. For example, base 8 with a
        // bonus of 5 and a multiplier of 1 gives 13.
        double speed = candidate.method_7924(state);
        if (speed > 1D) speed += attr(client, held, candidate, class_5134.field_51581);
        speed *= attr(client, held, candidate, class_5134.field_49076);
        if (client.field_1724.method_5777(class_3486.field_15517)) speed *= attr(client, held, candidate, class_5134.field_51576);
        return speed;
    }
    private static double attr(class_310 client, class_1799 held, class_1799 candidate, class_6880<class_1320> attribute) {
        class_1324 real = client.field_1724.method_5996(attribute);
        // Without an attribute instance, the player's method_45325 value is used as is.
        if (real == null) return client.field_1724.method_45325(attribute);
        if (candidate == held) return real.method_6194();
        // Estimate the value as if the candidate replaced the held item's main-hand modifiers
        class_1324 estimate = new class_1324(attribute, value -> {});
        estimate.method_26831(real);
        // Held modifiers are removed by id, then the candidate's are removed and added. A held +5
        // swapped for a candidate +10 therefore leaves +10 counted once.
        held.method_57354(class_1304.field_6173, (entry, modifier) -> { if (entry.equals(attribute)) estimate.method_6200(modifier.comp_2447()); });
        candidate.method_57354(class_1304.field_6173, (entry, modifier) -> { if (entry.equals(attribute)) { estimate.method_6200(modifier.comp_2447()); estimate.method_26835(modifier); } });
        return estimate.method_6194();
    }
    @Override public void renderHud(class_332 context, class_9779 tickCounter, class_310 client, BubblesConfig config) {
        // Any change since the last search hides the hint until tick refreshes it: a different
        // held slot, another block, or a slot stack that no longer matches the icon by
        // method_31577.
        if (slot < 0 || client.field_1755 != null || client.field_1724.method_31548().method_67532() != heldSlot || !(client.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332 || !hit.method_17777().equals(target) || !class_1799.method_31577(icon, client.field_1724.method_31548().method_5438(slot))) return;
        // The panel is 36 high with the item-name line and 28 without. By default it is centered
        // horizontally, with its top 48 px below the middle of the screen.
        int width = 176, height = config.toolHintOptions.showName?36:28;
        int x = config.toolHint.x>=0?config.toolHint.x:(context.method_51421()-width)/2, y = config.toolHint.y>=0?config.toolHint.y:context.method_51443()/2+48;
        // The label shows the field_1852 binding at the suggested slot's index.
        DrawUtil.panel(context,x,y,width,height,config.theme); context.method_51427(icon,x+8,y+(height-16)/2); String key=client.field_1690.field_1852[slot].method_16007().getString();
        DrawUtil.text(context,DrawUtil.ellipsize(BubblesText.text(config,"Tool · ","Инструмент · ")+key,width-42),x+33,y+8,config.theme.text); if(config.toolHintOptions.showName) DrawUtil.text(context,DrawUtil.ellipsize(icon.method_7964().getString(),width-42),x+33,y+22,config.theme.mutedText);
    }
    @Override public void reset() { ticks=0; slot=-1; target=null; icon=class_1799.field_8037; }
}
