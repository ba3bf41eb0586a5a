// Stand-in for Minecraft's LivingEntity (class_1309): health, absorption, armour, equipment, status
// effects, attributes, body/head yaw and the action flags the host sets; damage, hurt time and death.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class class_1309 extends class_1297 {
    private float health = 20.0F;
    public float absorption;
    public int armor;
    public boolean field_6252;
    public int field_6279;
    public float field_6229, field_6251;
    public int field_6235, field_6254 = 10, field_6213;
    public float field_6283, field_6220, field_6241, field_6259;
    public boolean gliding;
    public boolean usingItem;
    public boolean blocking;
    public boolean climbing;
    public int itemUseTime;
    public class_1268 activeHand = class_1268.field_5808;
    public class_1306 mainArm = class_1306.field_6183;
    protected final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    protected final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();

    public class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    protected class_1309(class_1299<?> type, class_1937 world, UUID uuid) {
        super(type, world, uuid);
    }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }
    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    public boolean method_29504() { return health <= 0; }
    public float method_6067() { return absorption; }
    /**
     * Only floors at 0, whereas Minecraft also caps absorption at the entity's max-absorption
     * attribute.
     */
    public void method_6073(float absorption) { this.absorption = Math.max(0, absorption); }
    public int method_6096() { return armor; }
    public boolean method_6128() { return gliding; }
    public boolean method_6115() { return usingItem; }
    public boolean method_6039() { return blocking; }
    public boolean method_6101() { return climbing; }
    public int method_6048() { return usingItem ? itemUseTime : 0; }
    public class_1306 method_6068() { return mainArm; }

    public class_1799 method_6030() {
        return usingItem ? method_5998(activeHand) : class_1799.field_8037;
    }

    /**
     * Ignores the hand and always restarts the swing, whereas Minecraft records the hand and
     * restarts only once the swing is past halfway.
     */
    public void method_6104(class_1268 hand) {
        field_6252 = true;
        field_6279 = 0;
    }

    /** The game's damage: health drops and the hurt time starts. */
    public void damage(float amount) {
        method_6033(health - amount);
        field_6235 = field_6254;
    }

    public float method_6055(float tickDelta) {
        return field_6251 + (field_6229 - field_6251) * tickDelta;
    }

    /** Always true: the stand-in world has no walls to hide behind. */
    public boolean method_6057(class_1297 entity) {
        return true;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack);
    }

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public Collection<class_1293> method_6026() { return new ArrayList<>(effects.values()); }
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }

    /**
     * Replaces any effect of the same type and always returns true, whereas Minecraft merges with
     * the effect already there and can refuse it.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public boolean method_6012() {
        boolean had = !effects.isEmpty();
        effects.clear();
        return had;
    }

    /** The entity's attribute instance, created at the attribute's default the first time it is asked for. */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a, instance -> {
            if (a == class_5134.field_23716 && health > instance.method_6194()) health = (float) instance.method_6194();
        }));
    }

    public double method_45325(class_6880<class_1320> attribute) {
        return method_5996(attribute).method_6194();
    }

    /**
     * One tick: hurt time counts down, effects run down, a hand swing goes on for 6 ticks; at 0 health
     * the death time runs, and a mob is removed as killed after its 20-tick death animation (a player
     * stays until it respawns).
     */
    @Override
    public void method_5773() {
        super.method_5773();
        field_6251 = field_6229;
        // The swing length is fixed at 6 ticks, whereas Minecraft lengthens or shortens it for
        // haste and mining fatigue.
        if (field_6252 && ++field_6279 >= 6) {
            field_6252 = false;
            field_6279 = 0;
        }
        field_6229 = field_6252 ? field_6279 / 6.0F : 0.0F;
        field_6220 = field_6283;
        field_6259 = field_6241;
        if (field_6235 > 0) field_6235--;
        if (usingItem) itemUseTime++;
        effects.values().removeIf(effect -> !effect.tick());
        if (health > 0) field_6213 = 0;
        else if (++field_6213 >= 20 && !(this instanceof class_1657)) method_5650(class_5529.field_26998);
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }
}
