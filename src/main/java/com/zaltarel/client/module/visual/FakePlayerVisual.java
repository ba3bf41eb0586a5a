/*
 * Keeps one client-side dummy player in the current world, held in static fields so every instance
 * and static caller shares it. tick respawns the dummy when the world changes or it is gone. On
 * each call tick then re-applies the configured health, resets its motion, calls
 * method_24830(true) and, if enabled, sways its head. spawn builds the dummy from the local
 * player's profile name and skin and places it 2.7 blocks in front of the player, facing back,
 * under an unused negative id. remove and reset take it out of its world and clear both static
 * references.
 */
package com.zaltarel.client.module.visual;

import com.zaltarel.client.config.BubblesConfig;
import com.zaltarel.client.module.VisualFeature;
import com.zaltarel.client.module.VisualModule;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5134;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_8685;

public final class FakePlayerVisual implements VisualModule {
    /**
     * Shared across instances; isFake, entity and hit act on whichever dummy was spawned last.
     */
    private static Dummy dummy;
    /**
     * World the dummy was added to; a different world seen by tick triggers a respawn, and remove
     * needs it to take the entity out.
     */
    private static class_638 owner;
    /**
     * Next candidate id; it is only ever decremented.
     */
    private static int nextId = -1_000_000;

    @Override
    public VisualFeature feature() {
        return VisualFeature.FAKE_PLAYER;
    }

    public static boolean isFake(class_1297 entity) {
        return dummy != null && entity == dummy;
    }

    public static Dummy entity() {
        return dummy;
    }

    @Override
    public void tick(class_310 client, BubblesConfig config) {
        if (client.field_1724 == null || client.field_1687 == null) {
            reset();
            return;
        }
        // The respawn covers first use, world switches and a removed dummy.
        if (owner != client.field_1687 || dummy == null || dummy.method_31481()) spawn(client, config);
        // Health is re-applied on every call, so config changes take effect right away and lost
        // health is restored.
        dummy.method_5996(class_5134.field_23716).method_6192(config.combat.fakeHealth);
        dummy.method_6033(config.combat.fakeHealth);
        dummy.method_18799(class_243.field_1353);
        dummy.method_24830(true);
        if (config.combat.fakeAnimate) {
            dummy.field_6259 = dummy.field_6241;
            // Head yaw swings up to 12 either side of body yaw; the current value is copied into
            // field_6259 before the new one is written.
            dummy.field_6241 = dummy.field_6283 + (float) Math.sin(client.field_1687.method_75260() * .045) * 12;
        }
    }

    public static void spawn(class_310 client, BubblesConfig config) {
        // Any previous dummy is removed first, so at most one exists at a time.
        remove();
        if (client.field_1724 == null || client.field_1687 == null) return;
        owner = client.field_1687;
        dummy = new Dummy(owner, new GameProfile(UUID.randomUUID(), client.field_1724.method_7334().name()),
                client.field_1724.method_52814());
        // Pick a negative id that no real entity in this world uses
        while (owner.method_8469(nextId) != null) nextId--;
        // Post-decrement leaves nextId one below the used id for the next spawn.
        dummy.method_5838(nextId--);
        dummy.method_5684(true);
        dummy.method_5875(true);
        double yaw = Math.toRadians(client.field_1724.method_36454());
        // Horizontal direction the player faces, e.g. yaw 0 gives (0,0,1) and yaw 90 gives
        // (-1,0,0).
        class_243 forward = new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
        class_243 p = client.field_1724.method_73189().method_1019(forward.method_1021(2.7));
        // +180 turns the dummy to face the player.
        dummy.method_5808(p.field_1352, p.field_1351, p.field_1350, client.field_1724.method_36454() + 180, 0);
        dummy.field_6283 = dummy.field_6220 = dummy.method_36454();
        dummy.field_6241 = dummy.field_6259 = dummy.method_36454();
        if (config.combat.fakeCopyEquipment)
            for (class_1304 slot : class_1304.values())
                dummy.method_5673(slot, client.field_1724.method_6118(slot).method_7972());
        owner.method_53875(dummy);
    }

    public static void hit() {
        // Sets field_6235 and field_6254 to 10; the dummy's own method_5643 sets field_6235 the
        // same way.
        if (dummy != null) dummy.field_6235 = dummy.field_6254 = 10;
    }

    private static void remove() {
        // Removal goes through the world the dummy was added to; both references are cleared even
        // if either was null.
        if (dummy != null && owner != null) owner.method_2945(dummy.method_5628(), class_1297.class_5529.field_26999);
        dummy = null;
        owner = null;
    }

    @Override
    public void reset() {
        remove();
    }

    public static final class Dummy extends class_745 {
        private final class_8685 skin;

        Dummy(class_638 world, GameProfile profile, class_8685 skin) {
            super(world, profile);
            this.skin = skin;
        }

        public class_8685 method_52814() {
            return skin;
        }

        public class_2561 method_5476() {
            return class_2561.method_43470(method_7334().name() + " · Fake");
        }

        /**
         * Returns false and leaves health untouched; it only sets field_6235.
         */
        public boolean method_5643(class_1282 source) {
            field_6235 = 10;
            return false;
        }
    }
}
