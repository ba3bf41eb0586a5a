// Stand-in for Minecraft's PlayerEntity (class_1657): a living entity with a game profile, a game mode,
// an inventory (whose selected hotbar slot is the main hand), abilities, hunger, experience, attack
// charge and item cooldowns; its death records where it died.
package net.minecraft;

import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    public class_1934 gameMode = class_1934.field_9215;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();
    private final class_1796 cooldowns = new class_1796();
    public final class_1723 field_7498 = new class_1723(inventory);
    public class_1703 field_7512 = field_7498;
    public int field_7520;
    public float field_7510;
    public class_4208 lastDeathPos;
    // Ticks since the last attack and the ticks a full attack charge takes.
    public int lastAttackedTicks = 100;
    public float attackCooldownTicks = 5.0F;

    public class_1657(class_1937 world, UUID uuid, String name) {
        this(world, new GameProfile(uuid, name));
    }

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world, profile.id());
        this.profile = profile;
    }

    public String name() { return profile.name(); }
    public GameProfile method_7334() { return profile; }
    public boolean method_7325() { return gameMode == class_1934.field_9219; }
    public boolean method_7337() { return gameMode == class_1934.field_9220; }
    public boolean method_68878() { return method_7337(); }
    public Optional<class_4208> method_43122() { return Optional.ofNullable(lastDeathPos); }

    /** Sets the game mode, with the abilities it gives. */
    public void setGameMode(class_1934 mode) {
        gameMode = mode;
        abilities.field_7477 = mode == class_1934.field_9220;
        // A spectator keeps whatever flying state it had, whereas Minecraft's spectator abilities
        // also turn flying on.
        abilities.field_7480 = abilities.field_7478 = mode == class_1934.field_9220 || mode == class_1934.field_9219;
        if (!abilities.field_7478) abilities.field_7479 = false;
    }

    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return hunger; }
    public class_1796 method_7357() { return cooldowns; }

    /** Experience needed for the next level, by Minecraft's formula. */
    public int method_7349() {
        return field_7520 >= 30 ? 112 + (field_7520 - 30) * 9 : field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    /**
     * Uses the fixed attackCooldownTicks, whereas Minecraft takes the charge time from the
     * attack-speed attribute (20 divided by it, so 5 ticks at the default 4).
     */
    public float method_7261(float tickDelta) {
        return Math.max(0.0F, Math.min(1.0F, (lastAttackedTicks + tickDelta) / attackCooldownTicks));
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.field_6173 ? inventory.method_5438(inventory.method_67532()) : super.method_6118(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.method_5447(inventory.method_67532(), stack);
        else super.method_5673(slot, stack);
    }

    @Override
    public void damage(float amount) {
        super.damage(amount);
        if (method_29504()) lastDeathPos = new class_4208(world.method_27983(), method_24515());
    }

    @Override
    public float method_5751() {
        // Fixed for every pose, whereas Minecraft's player eye height drops when sneaking,
        // swimming or gliding.
        return 1.62F;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        lastAttackedTicks++;
        cooldowns.method_7903();
    }
}
