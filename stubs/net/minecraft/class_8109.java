// Stand-in for Minecraft's DamageSources (class_8109): makes the damage sources the mod asks for.
package net.minecraft;

public class class_8109 {
    private static final class_6880<class_8110> PLAYER_ATTACK = class_6880.of(class_8111.field_42320, new class_8110("player"));

    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282(PLAYER_ATTACK, attacker, attacker);
    }
}
